/*
 * A checked exception offering the four usual Exception constructors; it adds no fields or
 * behaviour beyond its type.
 */
package com.st.microxplorer.mcufinder.db.crossselector;

public class PleaseUseOtherDataSourceException extends Exception {

  public PleaseUseOtherDataSourceException() {
    super();
  }

  public PleaseUseOtherDataSourceException(String message) {
    super(message);
  }

  public PleaseUseOtherDataSourceException(String message, Throwable cause) {
    super(message, cause);
  }

  public PleaseUseOtherDataSourceException(Throwable cause) {
    super(cause);
  }

}
