// Stands in for the class the data-binding compiler generates: maps this app's one data-binding layout to its binding.
package androidx.databinding;

import android.view.View;

import com.example.gzj.R;
import com.example.gzj.databinding.ActivityLiveOneToMultiNativeBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    return layoutId == R.layout.activity_live_one_to_multi_native ? new ActivityLiveOneToMultiNativeBindingImpl(component, view) : null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return 0;
  }

  @Override
  public String convertBrIdToString(int id) {
    return null;
  }
}
