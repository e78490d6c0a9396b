/*
 * Runs one of two FontRequestMetadataLoader steps as a Runnable, so the chosen step can be handed
 * to whatever executes Runnables.
 */
package androidx.emoji2.text;

public final class oOo00o0o implements Runnable {

    // Selects which loader step this runnable performs.
    public final int དྷ;
    public final FontRequestEmojiCompatConfig.FontRequestMetadataLoader ಗ;

    public oOo00o0o(FontRequestEmojiCompatConfig.FontRequestMetadataLoader loader, int type) {
        this.དྷ = type;
        this.ಗ = loader;
    }

    @Override
    public final void run() {
        // Code 0 runs loadInternal; any other code runs createMetadata.
        switch (this.དྷ) {
            case 0:
                this.ಗ.loadInternal();
                break;
            default:
                this.ಗ.createMetadata();
        }

    }
}
