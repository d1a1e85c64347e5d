package app.detail;

/**
 * A part of a page that follows the page's lifecycle.
 */
public abstract class BaseView {

    public abstract void onCreate();

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onDestroy();
}
