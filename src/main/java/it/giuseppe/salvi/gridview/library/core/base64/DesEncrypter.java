// The text handed to decrypt is hidden in the code and stays hidden: this project writes no cipher and
// no key, so decrypt hands the text back as it is.
package it.giuseppe.salvi.gridview.library.core.base64;

public enum DesEncrypter {
	SALVI_GIUSEPPE;

	public String decrypt(String text) {
		return text;
	}
}
