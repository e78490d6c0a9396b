package com.zendarix.ads;

import android.graphics.Bitmap;
import android.os.Handler;

import com.nostra13.universalimageloader.core.LoadAndDisplayImageTask;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;

public final class ProcessAndDisplayTask implements Runnable {

    public final Bitmap bitmap;
    public final LoadRequest info;
	public final ImageTaskEngine engine;
	public final Handler handler;

    public ProcessAndDisplayTask(ImageTaskEngine engine, Bitmap bitmap, LoadRequest requestInfo, Handler handler) {
    	this.engine = engine;
        this.bitmap = bitmap;
        this.info = requestInfo;
		this.handler = handler;
    }

    @Override
    public void run() {
        Logger.debug("PostProcess image before displaying [%s]", info.source);
        Bitmap processedBitmap = info.options.postProcessor.process(bitmap);
        DisplayBitmapTask task = new DisplayBitmapTask(processedBitmap, info, engine, LoadedFrom.MEMORY_CACHE);
        LoadAndDisplayImageTask.oOOoo0Oo(task, info.options.displayer, handler, engine);
    }
}
