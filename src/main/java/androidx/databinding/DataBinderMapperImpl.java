/*
 * Registers an app mapper with the merged data binding mapper so that bindings of the listed
 * layouts can be created. The app mapper's constructor fills two lookups from a fixed list: layout
 * id to the expected root tag plus a factory, and that tag back to the layout id. Creating a
 * binding looks the layout up, checks the root view's tag against the expected one, and only then
 * calls the factory. The reverse lookup by tag answers 0 for tags not on the list. Both maps are
 * written only while constructing and are only read afterwards.
 */
package androidx.databinding;

import android.util.SparseArray;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * The mapper DataBindingUtil looks for (the data binding compiler would generate it): it hands
 * out the app's *BindingImpl classes by layout.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {

    /**
     * Package-private, so only code in androidx.databinding can create it.
     */
    DataBinderMapperImpl() {
        // Without this registration, none of the layouts listed below is known to the merged
        // mapper.
        addMapper(new AppDataBinderMapper());
    }

    /**
     * Maps each layout of the app's checked-in *BindingImpl classes to a new instance of it. A
     * layout's root view carries the tag "layout/NAME_0", as the data binding compiler writes it.
     */
    static class AppDataBinderMapper extends DataBinderMapper {

        /**
         * Matches the (DataBindingComponent, View) constructor of each *BindingImpl, so the
         * constructor references passed to add fit it directly.
         */
        interface BindingFactory {
            ViewDataBinding create(DataBindingComponent component, View root);
        }

        /**
         * Pairs the root tag a layout must carry with the factory for its binding; there is one
         * per registered layout.
         */
        private static final class Entry {
            final String tag;
            final BindingFactory factory;

            Entry(String tag, BindingFactory factory) {
                this.tag = tag;
                this.factory = factory;
            }
        }

        /**
         * Keyed by layout resource id and read by getDataBinder.
         */
        private final SparseArray<Entry> byLayout = new SparseArray<>();
        /**
         * The reverse of byLayout, keyed by the root tag string and read by getLayoutId.
         */
        private final Map<String, Integer> layoutByTag = new HashMap<>();

        /**
         * The order of the add calls does not matter unless a layout id repeats; then the later
         * call replaces the earlier byLayout entry.
         */
        AppDataBinderMapper() {
            // One line per *BindingImpl once it and its layout compile, for example
            // add(R.layout.address_loading_layout, "address_loading_layout",
            //         AddressLoadingLayoutBindingImpl::new);
            // Each such layout carries the ids and root tag its BindingImpl binds.
            add(com.draravia.ydd.R.layout.activity_base_layout, "activity_base_layout",
                    com.draravia.commlib.databinding.ActivityBaseLayoutBindingImpl::new);
            add(com.draravia.ydd.R.layout.loading_layout, "loading_layout",
                    com.draravia.commlib.databinding.LoadingLayoutBindingImpl::new);
            add(com.draravia.ydd.R.layout.item_voice_room_wait, "item_voice_room_wait",
                    com.draravia.ydd.databinding.ItemLantaRenWaitBindingImpl::new);
            add(com.draravia.ydd.R.layout.item_voice_room_pk, "item_voice_room_pk",
                    com.draravia.ydd.databinding.ItemLantaRenPkBindingImpl::new);
            add(com.draravia.ydd.R.layout.fragment_seat_manage, "fragment_seat_manage",
                    com.draravia.ydd.databinding.FragmentSeatManageBindingImpl::new);
            add(com.draravia.ydd.R.layout.dialog_edit_room_info, "dialog_edit_room_info",
                    com.draravia.ydd.databinding.DialogEditRoomInfoBindingImpl::new);
            add(com.draravia.ydd.R.layout.item_voice_room_user, "item_voice_room_user",
                    com.draravia.ydd.databinding.ItemLantaRenUserBindingImpl::new);
            add(com.draravia.ydd.R.layout.activity_voice_room, "activity_voice_room",
                    com.draravia.ydd.databinding.ActivityLantaRenBindingImpl::new);
            add(com.draravia.ydd.R.layout.dialog_voice_room_wait_mike, "dialog_voice_room_wait_mike",
                    com.draravia.ydd.databinding.DialogLantaRenWaitMikeBindingImpl::new);
            add(com.draravia.ydd.R.layout.dialog_voice_room_mike, "dialog_voice_room_mike",
                    com.draravia.ydd.databinding.DialogLantaRenMikeBindingImpl::new);
            add(com.draravia.ydd.R.layout.dialog_hello_man, "dialog_hello_man",
                    com.draravia.ydd.databinding.DialogHelloManBindingImpl::new);
            add(com.draravia.ydd.R.layout.activity_address_management, "activity_address_management",
                    com.draravia.ydd.databinding.ActivityAddressManagementBindingImpl::new);
            add(com.draravia.ydd.R.layout.adpter_address_management, "adpter_address_management",
                    com.draravia.ydd.databinding.AdpterAddressManagementBindingImpl::new);
            add(com.draravia.ydd.R.layout.activity_edit_address, "activity_edit_address",
                    com.draravia.ydd.databinding.ActivityEditAddressBindingImpl::new);
            add(com.draravia.ydd.R.layout.fragment_ydd_order, "fragment_ydd_order",
                    com.draravia.ydd.databinding.FragmentYddOrderBindingImpl::new);
            add(com.draravia.ydd.R.layout.adapter_ydd_order, "adapter_ydd_order",
                    com.draravia.ydd.databinding.AdapterYddOrderBindingImpl::new);
            add(com.draravia.ydd.R.layout.activity_ydd_order_details, "activity_ydd_order_details",
                    com.draravia.ydd.databinding.ActivityYddOrderDetailsBindingImpl::new);
            add(com.draravia.ydd.R.layout.item_order_details, "item_order_details",
                    com.draravia.ydd.databinding.ItemOrderDetailsBindingImpl::new);
            add(com.draravia.ydd.R.layout.activity_obligation_order, "activity_obligation_order",
                    com.draravia.ydd.databinding.ActivityObligationOrderBindingImpl::new);
            add(com.draravia.ydd.R.layout.activity_order_evaluation, "activity_order_evaluation",
                    com.draravia.ydd.databinding.ActivityOrderEvaluationBindingImpl::new);
            add(com.draravia.ydd.R.layout.order_tag_item, "order_tag_item",
                    com.draravia.ydd.databinding.OrderTagItemBindingImpl::new);
            add(com.draravia.ydd.R.layout.act_fruit_store_detail, "act_fruit_store_detail",
                    com.draravia.ydd.databinding.ActFruitStoreDetailBindingImpl::new);
            add(com.draravia.ydd.R.layout.include_fruit_store_bottom_bar, "include_fruit_store_bottom_bar",
                    com.draravia.ydd.databinding.IncludeFruitStoreBottomBarBindingImpl::new);
            add(com.draravia.ydd.R.layout.dialog_game_chat_invitation, "dialog_game_chat_invitation",
                    com.draravia.ydd.databinding.DialogGameChatInvitationBindingImpl::new);
            add(com.draravia.ydd.R.layout.activity_mine, "activity_mine",
                    com.draravia.ydd.databinding.ActivityMineBindingImpl::new);
            add(com.draravia.ydd.R.layout.dialog_bind_partner, "dialog_bind_partner",
                    com.draravia.ydd.databinding.DialogBindPartnerBindingImpl::new);
            add(com.draravia.ydd.R.layout.dialog_interactive_income, "dialog_interactive_income",
                    com.draravia.ydd.databinding.DialogInteractiveIncomeBindingImpl::new);
            add(com.draravia.ydd.R.layout.dialog_info_complete_getcoin, "dialog_info_complete_getcoin",
                    com.draravia.ydd.databinding.DialogInfoCompleteGetcoinBindingImpl::new);
        }

        /**
         * Derives the tag from the name, so the name must match the layout's file name. For
         * "loading_layout" the tag is "layout/loading_layout_0", which is stored under the layout
         * id in byLayout and points back to that id in layoutByTag. If the name does not match,
         * getDataBinder refuses the view's real tag and the binding cannot be reached.
         */
        private void add(int layoutId, String layoutName, BindingFactory factory) {
            String tag = "layout/" + layoutName + "_0";
            byLayout.put(layoutId, new Entry(tag, factory));
            layoutByTag.put(tag, layoutId);
        }

        @Override
        public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
            // An unregistered layout id returns null before the view is touched, which tells the
            // caller that this mapper does not know the layout.
            Entry entry = byLayout.get(layoutId);
            if (entry == null) {
                return null;
            }
            // The root tag is compared with the stored string using equals, so only the exact
            // "layout/NAME_0" form passes; a tag with another folder or index is refused below.
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Runs before the factory, so no binding is created for a view whose tag names another
            // layout.
            if (!entry.tag.equals(tag)) {
                throw new IllegalArgumentException("The tag for " + entry.tag + " is invalid. Received: " + tag);
            }
            // The component is passed unchanged into the binding's constructor.
            return entry.factory.create(component, view);
        }

        @Override
        public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
            // No layout of the app has a <merge> root.
            return null;
        }

        @Override
        public int getLayoutId(String tag) {
            // A null tag skips the map lookup; both a null tag and an unknown tag yield 0, which
            // is never a valid resource id.
            Integer layoutId = tag == null ? null : layoutByTag.get(tag);
            return layoutId == null ? 0 : layoutId;
        }

        @Override
        public String convertBrIdToString(int id) {
            // The *BindingImpl classes use literal variable ids; there is no BR class to name them.
            return null;
        }
    }
}
