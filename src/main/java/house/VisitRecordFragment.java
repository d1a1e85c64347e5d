package house;

import app.base.BaseFragment;

/**
 * The page AgentActivity builds for id 19. No caller opens it and nothing in the code tells what
 * it shows, so it holds nothing of its own.
 */
public class VisitRecordFragment extends BaseFragment {
}
