package shop;

import app.base.BaseFragment;

/**
 * The page AgentActivity builds for ids 264 and 358. No caller opens it and nothing in the code
 * tells what it shows, so it holds nothing of its own.
 */
public class DepositRecordFragment extends BaseFragment {
}
