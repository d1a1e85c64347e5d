/*
 * Shows the purchase-success screen, where both the order link and the title bar's right button
 * open an AgentActivity screen.
 */
package app.house;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.base.BaseFragment;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

public class BuySuccessFragment2 extends BaseFragment
{
    private TextView myOrderView;

    private void initview()
    {
        // Looks the view up in rootView, so init must have inflated rootView first.
        myOrderView = ((TextView)rootView.findViewById(R.id.myOrderTextView));
    }

    private void setListener()
    {
        myOrderView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The order link opens AgentActivity with code 64, while the title-bar button set
                // in onCreate uses code 3.
                BuySuccessFragment2.this.startActivity(AgentActivity.createIntent(BuySuccessFragment2.this.getActivity(), 64));
            }
        });
    }

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        this.rootView = inflater.inflate(R.layout.fragment_buy_success, null);
        // initview must run before setListener, which dereferences the myOrderView that initview
        // finds in this layout.
        initview();
        setListener();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.mActionBar.setTitle(this.getString(R.string.buy_house_success));
        this.mActionBar.setShowTitleBar(true);
        this.mActionBar.setShowHomeView(false);
        this.mActionBar.setRightImageButton(R.drawable.icon_personal_center, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                BuySuccessFragment2.this.startActivity(AgentActivity.createIntent(BuySuccessFragment2.this.getActivity(), 3));
            }
        });
    }
}
