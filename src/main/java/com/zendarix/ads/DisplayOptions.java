package com.zendarix.ads;

import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

public class DisplayOptions {

	public final boolean shouldCache;
	public final Object extra;
	public final BitmapFactory.Options decodeOptions;
	public final String uri;
	public final String cacheKey;
	public final TargetSize loadType;
	public final ImageScaleType imageScaleType;
	public final ViewScaleType viewScaleType;
	public final ImageDownloader downloader;

	public DisplayOptions(String uri, String tag, String tip, TargetSize imageSize, ViewScaleType viewScaleType, ImageDownloader downloader, com.nostra13.universalimageloader.core.uf52 builder) {
		this.uri = uri;
		this.cacheKey = tag;
		this.loadType = imageSize;
		this.imageScaleType = builder.oOOoo0Oo;
		this.viewScaleType = viewScaleType;
		this.downloader = downloader;
		this.extra = builder.ɐ;
		this.shouldCache = builder.ဏ;

		// 逐项复制解码选项
		this.decodeOptions = new BitmapFactory.Options();
		decodeOptions.inDensity = builder.ʷ.inDensity;
		this.decodeOptions.inDither = builder.ʷ.inDither;
		this.decodeOptions.inInputShareable = builder.ʷ.inInputShareable;
		this.decodeOptions.inJustDecodeBounds = builder.ʷ.inJustDecodeBounds;
		this.decodeOptions.inPreferredConfig = builder.ʷ.inPreferredConfig;
		this.decodeOptions.inPurgeable = builder.ʷ.inPurgeable;
		this.decodeOptions.inSampleSize = builder.ʷ.inSampleSize;
		this.decodeOptions.inScaled = builder.ʷ.inScaled;
		this.decodeOptions.inScreenDensity = builder.ʷ.inScreenDensity;
		this.decodeOptions.inTargetDensity = builder.ʷ.inTargetDensity;
		this.decodeOptions.inTempStorage = builder.ʷ.inTempStorage;
		this.decodeOptions.inPreferQualityOverSpeed = builder.ʷ.inPreferQualityOverSpeed;
		this.decodeOptions.inBitmap = builder.ʷ.inBitmap;
		this.decodeOptions.inMutable = builder.ʷ.inMutable;
	}
}
