package com.valnobex.viewPagerN;

/**
 * Page that carries its own tab title (FragmentTitleVpAdapter shows it).
 */
public abstract class VpTitleFragment extends VpBaseFragment {

    private String title;

    /**
     * The title is fixed at construction and returned as given, null included.
     */
    public VpTitleFragment(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
