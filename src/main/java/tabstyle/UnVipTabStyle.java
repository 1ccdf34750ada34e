/*
 * Base for tab styles: holds the target fragment, which setFragment must supply before applyStyle
 * changes its views.
 */
package tabstyle;

import com.meldetec.app.ui.main.fragment.unvip.UnVipFragment;

/**
 * 业务类型基本抽象
 */
public abstract class UnVipTabStyle {
    public UnVipFragment fragment;

    public void setFragment( UnVipFragment fragment){
        this.fragment = fragment;
    }

    public abstract void applyStyle();
}
