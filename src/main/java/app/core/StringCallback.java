/*
 * Callback that receives a single string through accept.
 */
package app.core;

public interface StringCallback {

	public void accept(String state) ;

}
