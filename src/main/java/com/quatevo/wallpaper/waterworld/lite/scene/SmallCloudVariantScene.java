/*
 * Small cloud that counts its wave-strip point from variant 5 instead of 1, so variant 5 reads
 * point 0 and variant 6 point 1.
 */
package com.quatevo.wallpaper.waterworld.lite.scene;

import com.quatevo.leengl.wallpaper.SceneBase;

public class SmallCloudVariantScene extends SmallCloudScene {
	
	public SmallCloudVariantScene(SceneBase base, int program, boolean landscape, int cloudVariant, final String stripName){
		super(base, program, landscape, cloudVariant, stripName);
	}
	
	@Override
	protected int getPointIndex() {
		return getVariant() - 5;
	}
}
