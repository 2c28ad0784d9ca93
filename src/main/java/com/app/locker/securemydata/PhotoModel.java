package com.app.locker.securemydata;

/**
 * One cell of the GalleryScreen grid: a folder holding matching files, or one matching file.
 */
public class PhotoModel {

	String folderName;
	String folderPath;
	String thumbnailPath;
	boolean folder;
	boolean selected;
	GalleryScreen.EnumGallery enumGallery;

	// GalleryScreen always passes 0 as the id and nothing reads it.
	public PhotoModel(int id, String folderName, String folderPath,
			String thumbnailPath, boolean folder, boolean selected,
			GalleryScreen.EnumGallery enumGallery) {
		this.folderName = folderName;
		this.folderPath = folderPath;
		this.thumbnailPath = thumbnailPath;
		this.folder = folder;
		this.selected = selected;
		this.enumGallery = enumGallery;
	}

	public String getFolderName() {
		return folderName;
	}

	public String getFolderPath() {
		return folderPath;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public boolean isFolder() {
		return folder;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public GalleryScreen.EnumGallery getEnumGallery() {
		return enumGallery;
	}
}
