package com.quatevo.wallpaper.waterworld.lite.scene;

import com.quatevo.leengl.wallpaper.SceneBase;

/**
 * Same cloud, but its WaveStrip position index is variant − 5, so variant 5 reads index 0.
 */
public class SmallCloudVariantScene extends SmallCloudScene {
	
	public SmallCloudVariantScene(SceneBase abase, int drawOrder, boolean scaleOnLowEndDevice, int cloudVariant, final String texturePathPrefix){
		super(abase, drawOrder, scaleOnLowEndDevice, cloudVariant, texturePathPrefix);
	}
	
	@Override
	protected int getLayerIndex() {
		return getVariant() - 5;
	}
}
