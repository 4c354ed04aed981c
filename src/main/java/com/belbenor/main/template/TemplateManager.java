/*
 * Process-wide singleton holding three template slots (selected, lastApplied and pending) plus one
 * listener. Callers set pending, then applyPending copies it into selected and notifies the
 * listener. Pending is not cleared afterwards, so a repeated applyPending notifies again.
 * clearSelection resets selected and lastApplied but keeps pending. lastApplied changes only
 * through setLastApplied and clearSelection. The fields are plain and unsynchronized.
 */
package com.belbenor.main.template;

import com.belbenor.baselib.business.background.bean.NewTemplateBean.NewTemplateItem;

/**
 * 描述：模板选中状态管理器（单例）
 *
 */
public class TemplateManager {

    // ==================== 单例实现 ====================

    private static class SingletonHolder {
        /**
         * Created lazily, on the first getInstance() call.
         */
        public static final TemplateManager INSTANCE = new TemplateManager();
    }

    public static TemplateManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    // ==================== 选中状态 ====================

    /**
     * 确认后选中的模板
     */
    private NewTemplateItem selected = null;

    /**
     * 最近应用的模板
     */
    private NewTemplateItem lastApplied = null;

    /**
     * 待确认的模板
     */
    private NewTemplateItem pending = null;

    // ==================== UI 通知回调 ====================

    public interface TemplateListener {
        /**
         * Receives the template that applyPending has just made the selection.
         */
        void onTemplateSelected(NewTemplateItem template);
    }

    /**
     * Only one listener is kept; setListener replaces it, and null turns notification off.
     */
    private TemplateListener listener = null;

    // ==================== 构造函数 ====================

    private TemplateManager() {
    }

    // ==================== 公共 API ====================

    /**
     * 确认应用：将 pending 提升为 selected，通知 UI
     */
    public void applyPending() {
        // With nothing pending, selected stays unchanged and no notification is sent.
        if (pending == null) {
            return;
        }
        selected = pending;
        if (listener != null) {
            listener.onTemplateSelected(pending);
        }
    }

    public void clearSelection() {
        // Pending is left in place, so a later applyPending restores it as the selection.
        selected = null;
        lastApplied = null;
    }

    public NewTemplateItem getSelected() {
        return selected;
    }

    public NewTemplateItem getLastApplied() {
        return lastApplied;
    }

    public boolean hasSelected() {
        return selected != null;
    }

    public boolean hasLastApplied() {
        return lastApplied != null;
    }

    // ==================== Setter ====================

    public void setSelected(NewTemplateItem template) {
        // Unlike applyPending, this does not notify the listener.
        this.selected = template;
    }

    public void setLastApplied(NewTemplateItem template) {
        this.lastApplied = template;
    }

    public void setPending(NewTemplateItem template) {
        this.pending = template;
    }

    // ==================== Listener ====================

    public void setListener(TemplateListener listener) {
        this.listener = listener;
    }
}
