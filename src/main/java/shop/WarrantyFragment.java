package shop;

import app.base.BaseFragment;

/**
 * The page AgentActivity builds for ids 150 and 336. No caller opens it and nothing in the code
 * tells what it shows, so it holds nothing of its own.
 */
public class WarrantyFragment extends BaseFragment {
}
