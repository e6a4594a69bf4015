package app.referrer;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import androidx.appcompat.widget.b0_2;

public final class InstallContext {
    public final ReferrerHolder holder = new ReferrerHolder();
    public final Context context;
    public final Object source;
    public final IdCache cache = new IdCache();
    private final Config config = new Config();

    public InstallContext(final Context context, final Object source) {
        this.context = context;
        this.source = source;
    }

    public Config getConfig() {
        return config;
    }

    /** Null for no clip; else flag 1 with b = its text and flag 2 with c = its HTML text. */
    public b0_2 process(final ClipData clip) {
        if (clip == null) return null;
        final ClipData.Item item = clip.getItemAt(0);
        final b0_2 result = new b0_2();
        if (item.getText() != null) {
            result.a |= 1;
            result.b = item.getText().toString();
        }
        if (item.getHtmlText() != null) {
            result.a |= 2;
            result.c = item.getHtmlText();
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
