// Stand-in for the UMP SDK's form builder: gives the form wiring its component.
package consent;

public final class FormBuilder {
  public final ConsentComponent component;

  public FormBuilder(ConsentComponent component) {
    this.component = component;
  }
}
