package androidx.databinding;

/**
 * The binding component interface the data binding compiler generates for an app. This app has
 * no instance binding adapters, so it declares no getters; the generated *Binding classes only
 * pass it through.
 */
public interface DataBindingComponent {
}
