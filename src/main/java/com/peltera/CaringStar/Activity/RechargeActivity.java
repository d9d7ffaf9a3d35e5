/*
 * Shows the recharge screen. It reads the token, SIM number and IMEI from the shared preferences
 * into a request, fetches the product data on a background task, and shows the remaining-time
 * counters and the products in a grid. The four init steps in onCreate must run in this order:
 * initView needs the context from init, the listeners need the views, and initData shows the
 * dialog that initView builds. Choosing a product needs the agreement box to be ticked, and the
 * recharge button stays disabled until it is. Results reach onPostExecute, which stores
 * productsModel and calls showView.
 */
package com.peltera.CaringStar.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peltera.CaringStar.Adapter.ProductAdapter;
import com.peltera.CaringStar.Logic.ProductDAL;
import com.peltera.CaringStar.Model.ProductsModel;
import com.peltera.CaringStar.Model.ProductsRequestModel;
import com.peltera.CaringStar.Util.Constant;
import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class RechargeActivity extends Activity
{
    private Context context;
    private SharedPreferences globalVariablesp;
    private Dialog progressDialog;
    private ProductDAL productDAL;
    /**
     * Built once in init and sent unchanged by AsyncProduct. Its fields hold preference values,
     * with empty strings when a key is missing.
     */
    private ProductsRequestModel productsRequestModel;
    private AsyncProduct asyncProduct;
    /**
     * Null until a fetch succeeds, and the agreement link does nothing while it is null.
     */
    private ProductsModel productsModel;
    /**
     * The adapter holds this same list instance, so showView refills it in place. Assigning a new
     * list would leave the grid showing the old contents.
     */
    private List<ProductsModel.ItemBean> list = new ArrayList<>();
    private ProductAdapter productAdapter;

    private ImageView BackImageView;
    private TextView TitleText;
    private TextView phone_tv;
    private TextView time_tv;
    private TextView month_time_tv;
    private TextView day_time_tv;
    private GridView gridView;
    private CheckBox Agreement_cb;
    private TextView agreement_tv;
    private Button recharge_Button;
    private RelativeLayout time_RelativeLayout;
    private RelativeLayout month_time_RelativeLayout;
    private RelativeLayout day_time_RelativeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_recharge);
        init();
        initView();
        initListener();
        initData();
    }

    private void init(){
        context = this;
        globalVariablesp = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
        productsRequestModel = new ProductsRequestModel();
        productsRequestModel.Token = globalVariablesp.getString("Access_Token", "");
        productsRequestModel.Phone = globalVariablesp.getString("SIM", "");
        productsRequestModel.Imei = globalVariablesp.getString("IMEI", "");
    }
    private void initView(){

        progressDialog = new ToolsClass().createLoadingDialog(RechargeActivity.this,
                context.getResources().getString(R.string.app_Loding));
        progressDialog.setCancelable(true); // 允许用户使用“回退”键取消
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                // Cancelling the dialog interrupts the fetch. A cancelled AsyncTask runs
                // onCancelled instead of onPostExecute, so the views are not filled.
                asyncProduct.cancel(true);
            }
        });

        BackImageView = (ImageView) findViewById(R.id.main_title_button_left);
        BackImageView.setImageResource(R.drawable.app_back);
        BackImageView.setVisibility(View.VISIBLE);
        BackImageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        TitleText = (TextView) findViewById(R.id.main_title_textview_left);
        TitleText.setVisibility(View.VISIBLE);
        TitleText.setText(R.string.RechargeVC_Title);
        phone_tv = (TextView) findViewById(R.id.Phone_number_tv);
        phone_tv.setText(globalVariablesp.getString("SIM", ""));
        time_tv = (TextView) findViewById(R.id.time_tv);
        month_time_tv = (TextView) findViewById(R.id.month_time_tv);
        day_time_tv = (TextView) findViewById(R.id.day_time_tv);
        gridView = (GridView) findViewById(R.id.gridView);
        Agreement_cb = (CheckBox) findViewById(R.id.Agreement_cb);
        agreement_tv = (TextView) findViewById(R.id.Agreement_tv);
        agreement_tv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (productsModel == null) {
                    return;
                }
                Intent intent = new Intent(context,AgreementWebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("Protocol",productsModel.ProtocolUrl);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        recharge_Button = (Button) findViewById(R.id.Recharge_Button);
        recharge_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens RechargeActivity2 without passing any product.
                ToolsClass.startNewAcyivity(context,RechargeActivity2.class);
            }
        });

        // Starting state: the agreement is unticked and the button is disabled and grey, the same
        // as the unchecked branch of the checkbox listener.
        Agreement_cb.setChecked(false);
        recharge_Button.setClickable(false);
        recharge_Button.setEnabled(false);
        recharge_Button.setBackgroundColor(getResources().getColor(R.color.Color_Gray_little));
        time_RelativeLayout= (RelativeLayout) findViewById(R.id.time_RelativeLayout);
        month_time_RelativeLayout= (RelativeLayout) findViewById(R.id.month_time_RelativeLayout);
        day_time_RelativeLayout= (RelativeLayout) findViewById(R.id.day_time_RelativeLayout);

    }
    private void initListener(){

        Agreement_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // View.setBackground needs API level 16, so the lint warning for newer APIs is
            // suppressed here.
            @SuppressLint("NewApi")
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Ticking enables the button with the selector background. Unticking restores the
                // disabled grey state set in initView.
                if (isChecked){
                    recharge_Button.setClickable(true);
                    recharge_Button.setEnabled(true);
                    recharge_Button.setBackground(getResources().getDrawable(R.drawable.button_selecor_blue_greyshallow));
                }else{
                    recharge_Button.setClickable(false);
                    recharge_Button.setEnabled(false);
                    recharge_Button.setBackgroundColor(getResources().getColor(R.color.Color_Gray_little));
                }
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The chosen item is sent to RechargeActivity3 as the "model" extra, so ItemBean
                // must be Serializable or the cast throws. When the box is unticked, only a toast
                // is shown.
                if (Agreement_cb.isChecked()){

                    Intent intent = new Intent(context,RechargeActivity3.class);
                    intent.putExtra("model",(Serializable) list.get(position));
                    startActivity(intent);

                }else{
                    Toast.makeText(context,context.getResources().getString(R.string.Agreement_Cb_Null),Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
    private void initData(){
        productAdapter = new ProductAdapter(context, list);
        gridView.setAdapter(productAdapter);

        asyncProduct = new AsyncProduct();
        // A new cached thread pool is created on each call, and the empty array passes no
        // parameters to doInBackground.
        asyncProduct.executeOnExecutor(Executors.newCachedThreadPool(), new String[0]);
        // The dialog closes in onPostExecute whether or not the fetch succeeded, or earlier if the
        // user cancels it.
        progressDialog.show();
    }

    private void showView(){

        // The three counters are shown as the plain decimal text of their values.
        time_tv.setText(String.valueOf(productsModel.counttime));
        month_time_tv.setText(String.valueOf(productsModel.residuetime));
        day_time_tv.setText(String.valueOf(productsModel.residuedays));
        list.clear();
        list.addAll(productsModel.Item);
        productAdapter.notifyDataSetChanged();

        // IsAll 1 hides the total and monthly rows and the recharge button, leaving only the days
        // row. Any other value shows all three rows and the button.
        if (productsModel.IsAll==1){
            time_RelativeLayout.setVisibility(View.GONE);
            month_time_RelativeLayout.setVisibility(View.GONE);
            day_time_RelativeLayout.setVisibility(View.VISIBLE);
            recharge_Button.setVisibility(View.GONE);
        }else {
            time_RelativeLayout.setVisibility(View.VISIBLE);
            month_time_RelativeLayout.setVisibility(View.VISIBLE);
            day_time_RelativeLayout.setVisibility(View.VISIBLE);
            recharge_Button.setVisibility(View.VISIBLE);
        }


    }

    class AsyncProduct extends AsyncTask<String, Integer, String>
    {
        @Override
        protected String doInBackground(String... params)
        {
            // The DAL is created on the worker thread. AsyncTask makes this write visible to
            // onPostExecute on the UI thread, which reads the DAL's state and model.
            productDAL = new ProductDAL();
            return productDAL.GetProduct(productsRequestModel);
        }

        @Override
        protected void onPostExecute(String result)
        {
            // Success means returnState equals State_0. In any other state the views keep their
            // old values and no message is shown, but the dialog is still dismissed.
            if (productDAL.returnState() == Constant.State_0.intValue())
            {
                productsModel = productDAL.returnProductsModel();
                showView();
            }
            progressDialog.dismiss();
        }
    }
}
