package com.app.locker.securemydata;

/**
 * One row of the EncryptedFiles table, with the vault grid's selection.
 */
public class ModelEncryptedFile {

	String fileName;
	String toPath;
	String fromPath;
	String fileThumbnail;
	boolean selected;

	// DateTime and FileType come with the row, but nothing reads them from the model.
	public ModelEncryptedFile(String fileName, String toPath, String dateTime,
			String fromPath, int fileType, String fileThumbnail,
			boolean selected) {
		this.fileName = fileName;
		this.toPath = toPath;
		this.fromPath = fromPath;
		this.fileThumbnail = fileThumbnail;
		this.selected = selected;
	}

	public String getFileName() {
		return fileName;
	}

	public String getToPath() {
		return toPath;
	}

	public String getFromPath() {
		return fromPath;
	}

	public String getFileThumbnail() {
		return fileThumbnail;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
