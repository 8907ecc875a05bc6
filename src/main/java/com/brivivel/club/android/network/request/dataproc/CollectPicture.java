/*
 * Collect request for a picture: the constructor stores the given URL in the inherited imageInfo
 * field, and the data type is reported as "photo".
 */
package com.brivivel.club.android.network.request.dataproc;

public class CollectPicture extends Collect {

    public CollectPicture(String dataUrl) {
		super();
		
		this.imageInfo = dataUrl;
	}

    @Override
    protected String initDataType() {
        return "photo";
    }
}
