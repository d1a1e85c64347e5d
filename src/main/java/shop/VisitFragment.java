package shop;

import app.base.BaseFragment;

/**
 * The page AgentActivity builds for id 804, opened by the house quick entry named 成为星标 with
 * no extras. Nothing in the code tells what it shows, so it holds nothing of its own.
 */
public class VisitFragment extends BaseFragment {
}
