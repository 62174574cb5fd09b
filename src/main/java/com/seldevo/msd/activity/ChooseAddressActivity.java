/*
 * Lets the user pick a province, then a city, then an area, from one ListView whose single adapter
 * is refilled at each level. The state field records which level's rows are shown, and each tap
 * appends the chosen name to tvChooseAddress and requests the next level. Each server response
 * replaces the rows and sets the state to match. A tap at area level, or an out-of-range tap,
 * finishes with result code 1000 and the built text under "userDspt.dsptArea".
 */
package com.seldevo.msd.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.seldevo.msd.R;
import com.seldevo.msd.activity.base.BaseActivity;
import com.seldevo.msd.adapter.QBaseAdapter;
import com.seldevo.msd.bean.address.bean.vo.AreaInfoVo;
import com.seldevo.msd.bean.address.bean.vo.CityInfoVo;
import com.seldevo.msd.bean.address.bean.vo.ProvinceInfoVo;
import com.seldevo.msd.http.entity.RequestAction;
import com.seldevo.msd.http.entity.ResponseComplete;
import com.seldevo.msd.http.entity.ResponseFailure;
import com.seldevo.msd.http.entity.ResponseSuccess;
import com.seldevo.msd.utils.SignUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * Description:选择地址
 */
public class ChooseAddressActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    private ListView lvChooseAddressList;
    private DataAdapter mAdapter;
    private TextView tvChooseAddress;
    /**
     * Levels of the picker; the current one decides which cached list a tapped position indexes
     * into.
     */
    public enum State{
        province,city,area
    }
    /**
     * The latest list received for each level, indexed the same way as the adapter rows while that
     * level is shown.
     */
    private ArrayList<ProvinceInfoVo> provinceInfoVos =new ArrayList<>();
    private ArrayList<CityInfoVo> cityInfoVos=new ArrayList<>();
    private ArrayList<AreaInfoVo> areaInfoVos= new ArrayList<>();
    private State state=State.province;
    private void assignViews() {
        tvChooseAddress=findViewById(R.id.tv_choose_address);
        lvChooseAddressList =findViewById(R.id.lv_choose_address_list);
        lvChooseAddressList.setOnItemClickListener(this);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.layout_choose_address);
    }
    @Override
    protected void initView() {
        setTitleText(res.getString(R.string.title_choose_address));
        assignViews();
        eventBus.register(this);
        mAdapter=new DataAdapter(this);
        lvChooseAddressList.setAdapter(mAdapter);
        // The first request; its response fills the list with provinces.
        loadProvinceDataFromServer();
    }

    @Override
    protected void initData() {

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);

    }

    private void loadProvinceDataFromServer() {
        //默认的请求参数
        Map<String, Object> params = SignUtils.getParameters();
        requester.sendDefaultRequest("http://203.0.113.1/shop/system/selectProvinceList.action" +
                SignUtils.createEncryptionParam(params), ProvinceInfoVo.class, RequestAction.SELECT_PROVINCE_LIST);
    }
    private void loadCityDataFromServerByProvinceId(String provinceId) {
        Map<String, Object> params = SignUtils.getParameters();
        // The id arrives as a String built by concatenation in onItemClick.
        params.put("provinceId", provinceId);
        requester.sendDefaultRequest("http://203.0.113.1/shop/system/selectCityList.action" +
                SignUtils.createEncryptionParam(params), CityInfoVo.class, RequestAction.SELECT_CITY_LIST);
    }
    private void loadAreaDataFromServerByCityId(String cityId) {
        Map<String, Object> params = SignUtils.getParameters();
        params.put("cityId", cityId);
        requester.sendDefaultRequest("http://203.0.113.1/shop/system/selectAreaList.action" +
                SignUtils.createEncryptionParam(params), AreaInfoVo.class, RequestAction.SELECT_AREA_LIST);
    }


    /**
     * For each level, the handler clears the adapter, adds one name per item in server order,
     * refreshes, and sets state. This keeps the state matched to the rows on screen.
     */
    public void onEventMainThread(ResponseSuccess response) {
        switch (response.getRequestAction()) {
            case SELECT_PROVINCE_LIST://选择省份

                // Unchecked cast that relies on the requester returning a list of the class passed
                // with the request.
                this.provinceInfoVos = (ArrayList<ProvinceInfoVo>) response.getResultContent();
                mAdapter.datas.clear();
                for(int i=0;i<provinceInfoVos.size();i++){
                    mAdapter.addOneData(provinceInfoVos.get(i).getProvince());
                }
                mAdapter.notifyDataSetChanged();
                state=State.province;
                break;
            case SELECT_CITY_LIST://选择城市
                this.cityInfoVos = (ArrayList<CityInfoVo>) response.getResultContent();
                mAdapter.datas.clear();
                for(int i=0;i<cityInfoVos.size();i++){
                    mAdapter.addOneData(cityInfoVos.get(i).getCity());
                }
                mAdapter.notifyDataSetChanged();
                state=State.city;
                break;
            case SELECT_AREA_LIST://选择区域
                this.areaInfoVos = (ArrayList<AreaInfoVo>) response.getResultContent();
                mAdapter.datas.clear();
                for(int i=0;i<areaInfoVos.size();i++){
                    mAdapter.addOneData(areaInfoVos.get(i).getArea());
                }
                mAdapter.notifyDataSetChanged();
                state=State.area;
                break;
            default:{
                break;
            }
        }
    }


    /**
     * Failures of any of the three requests only show a toast; the rows and the text built so far
     * stay as they were.
     */
    public void onEventMainThread(ResponseFailure response) {
        showShortToast(response.getMessage());
    }

    public void onEventMainThread(ResponseComplete response) {

    }
    /**
     * For example, tapping row 2 at province level appends provinceInfoVos.get(2).getProvince()
     * and requests cities for that province's id.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            switch (state) {
                case province:
                    tvChooseAddress.setText(tvChooseAddress.getText() + provinceInfoVos.get(position).getProvince());
                    // state moves ahead before the city response arrives. A tap in between indexes
                    // cityInfoVos, which still holds the previous list or is empty.
                    state = State.city;
                    loadCityDataFromServerByProvinceId(provinceInfoVos.get(position).getProvinceid() + "");
                    break;
                case city:
                    state = State.area;
                    tvChooseAddress.setText(tvChooseAddress.getText() + cityInfoVos.get(position).getCity());
                    loadAreaDataFromServerByCityId(cityInfoVos.get(position).getCityId() + "");
                    break;
                case area:
                    tvChooseAddress.setText(tvChooseAddress.getText() + areaInfoVos.get(position).getArea());

                    Intent data = new Intent();
                    data.putExtra("userDspt.dsptArea", tvChooseAddress.getText().toString());
                    // Code 1000 and this key are what the caller reads; the value is the
                    // concatenation of the three chosen names.
                    setResult(1000, data);
                    finish();
                    break;
                default:
                    break;
            }
        }catch (IndexOutOfBoundsException e){
            e.printStackTrace();
            Intent data = new Intent();
            data.putExtra("userDspt.dsptArea", tvChooseAddress.getText().toString());
            setResult(1000, data);
            finish();
        }
    }

    /**
     * Rows are plain strings. The item layout's root must be a TextView because of the cast, and
     * recycled views are reused.
     */
    public  class DataAdapter extends QBaseAdapter<String> {
        public DataAdapter(Context context) {
            super(context);
        }
        @Override
        public View getAdapterViewAtPosition(int i, View convertView, ViewGroup viewGroup) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.layout_choise_address_item, viewGroup, false);
            }
            ((TextView) convertView).setText(datas.get(i));
            return convertView;
        }
    }
}
