/*
 * Bundles the app context with the referrer holder, an id cache and a clipboard reader for one
 * install check. Config.fetch reads the primary clip through the outer context, and process turns
 * that clip into a ClipContent. process also accepts the null clip that fetch returns when the
 * clipboard is empty.
 */
package app.referrer;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public final class InstallContext {
    /**
     * ReferrerHolder's fields are static, so every InstallContext sees the same referrer state
     * through this field.
     */
    public final ReferrerHolder holder = new ReferrerHolder();
    public final Context context;
    public final Object source;
    public final IdCache cache = new IdCache();
    /**
     * Config is an inner class, so it reads the clipboard through this object's context.
     */
    private final Config config = new Config();

    public InstallContext(final Context context, final Object source) {
        this.context = context;
        this.source = source;
    }

    public Config getConfig() {
        return config;
    }

    /** Null for no clip; else flag 1 with its text and flag 2 with its HTML text. */
    public ClipContent process(final ClipData clip) {
        if (clip == null) return null;
        // Only the first item is read. Text and HTML are checked separately, so an item may set
        // one flag, both or neither; an item with plain text alone gives flags 1, and one with
        // both text and HTML gives 3.
        final ClipData.Item item = clip.getItemAt(0);
        final ClipContent result = new ClipContent();
        if (item.getText() != null) {
            result.flags |= 1;
            result.text = item.getText().toString();
        }
        if (item.getHtmlText() != null) {
            result.flags |= 2;
            result.html = item.getHtmlText();
        }
        return result;
    }

    /** The clipboard reader. */
    public final class Config {
        public boolean enabled;
        public boolean pending;

        /** The primary clip, read afresh on every call, forced or not. */
        public ClipData fetch(final boolean force) {
            return context.getSystemService(ClipboardManager.class).getPrimaryClip();
        }
    }
}
