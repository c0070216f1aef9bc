// Stand-in for the UMP SDK's form error: a message and a code.
package consent;

public final class ConsentError {
  public final String message;
  public final int code;

  public ConsentError(String message, int code) {
    this.message = message;
    this.code = code;
  }

  public ConsentError build() {
    return this;
  }
}
