package shop;

import app.base.BaseFragment;

/**
 * The page AgentActivity builds for id 256. No caller opens it and nothing in the code tells what
 * it shows, so it holds nothing of its own.
 */
public class ComboDetailFragment extends BaseFragment {
}
