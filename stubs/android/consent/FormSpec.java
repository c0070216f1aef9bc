// Stand-in for the UMP SDK's form description that an info update offers: title and text.
package consent;

public final class FormSpec {
  public final String title;
  public final String message;

  public FormSpec(String title, String message) {
    this.title = title;
    this.message = message;
  }
}
