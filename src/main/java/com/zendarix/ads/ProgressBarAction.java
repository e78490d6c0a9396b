package com.zendarix.ads;

import androidx.core.widget.ContentLoadingProgressBar;

public final class ProgressBarAction implements Runnable {
  public final ContentLoadingProgressBar progressBar;

  public final int action;

  public ProgressBarAction(ContentLoadingProgressBar progressBar, int action) {
    this.action = action;
    this.progressBar = progressBar;
  }

  @Override
  public final void run() {
    switch (action) {
      case 0: {
        ContentLoadingProgressBar.oOo00ooO(progressBar);

        break;
      }
      case 1: {
        ContentLoadingProgressBar.དྷ(progressBar);

        break;
      }
      case 2: {
        ContentLoadingProgressBar.oOo00o0o(progressBar);

        break;
      }
      default: {
        ContentLoadingProgressBar.ಗ(progressBar);

        break;
      }
    }
  }
}
