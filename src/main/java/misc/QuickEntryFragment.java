package misc;

import app.base.BaseFragment;

/**
 * The page AgentActivity builds for id 372. No caller opens it and nothing in the code tells what
 * it shows, so it holds nothing of its own.
 */
public class QuickEntryFragment extends BaseFragment {
}
