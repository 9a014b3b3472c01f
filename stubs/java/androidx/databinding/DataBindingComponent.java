// Stand-in for the interface that the data-binding compiler generates for an app with binding adapters (this app has none).
package androidx.databinding;

public interface DataBindingComponent {
}
