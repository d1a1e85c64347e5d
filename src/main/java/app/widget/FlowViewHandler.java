package app.widget;

import com.drararia.westore.ui.FlowView;

/**
 * Extends FlowView's flow listener with a way to bind the FlowView.
 */
public interface FlowViewHandler
    extends com.drararia.westore.ui.FlowView.FlowListener
{

    public abstract void setViewFlow(FlowView flowview);
}
