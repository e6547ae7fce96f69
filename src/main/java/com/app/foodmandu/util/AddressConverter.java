/*
 * Converts saved addresses between the two address models and the UserAddressDetail form. Each
 * public list method maps every entry through an overloaded setUserAddressDetail and then sorts so
 * default addresses come first. The checkout variant can first re-pick the default from a selected
 * id. convertToUserAddress reverses the plain mapping, turning the string shipping id back into an
 * int and the coordinates back into strings.
 */
package com.app.foodmandu.util;

import com.app.foodmandu.model.UserAddress;
import com.app.foodmandu.model.UserAddressDetail;
import com.app.foodmandu.model.event.UserLocationData;

import java.util.ArrayList;
import java.util.Collections;

public class AddressConverter {
    public static ArrayList<UserAddressDetail> convertToUserAddressDetails(ArrayList<UserAddress> userAddresses) {
        ArrayList<UserAddressDetail> userAddressDetails = new ArrayList<>();
        for (UserAddress userAddress : userAddresses) {
            userAddressDetails.add(setUserAddressDetail(userAddress));
        }
        // Comparing t1 before the first argument puts true ahead of false. Collections.sort is
        // stable, so non-default entries keep their input order: [A no, B yes, C no] becomes [B,
        // A, C].
        Collections.sort(userAddressDetails, (userAddressDetail, t1) -> Boolean.compare(t1.isDefault(), userAddressDetail.isDefault()));
        return userAddressDetails;
    }

    /**
     * With a positive userSelectedAddressId, the address with that id replaces whatever default
     * the input carried; zero or a negative id keeps the flags as received.
     */
    public static ArrayList<UserAddressDetail> convertToUserAddressDetailss(ArrayList<com.app.foodmandu.model.checkout.UserAddress> userAddresses, int userSelectedAddressId) {
        ArrayList<UserAddressDetail> userAddressDetails = new ArrayList<>();
        if (userSelectedAddressId > 0) {
            for (int i = 0; i < userAddresses.size(); i++) {
                // The flags are changed on the caller's own objects, so the list passed in also
                // shows the new default afterwards. Example: ids 5 (default) and 7 with selection
                // 7 leave 7 as the only default, ordered [7, 5]. If no id matches, no entry ends
                // up default.
                if (userAddresses.get(i).isDefault())
                    userAddresses.get(i).setDefault(false);
                // getId() is null-checked before ==, which unboxes it against the int id.
                if (userAddresses.get(i) != null && userAddresses.get(i).getId() != null && userAddresses.get(i).getId() == userSelectedAddressId)
                    userAddresses.get(i).setDefault(true);
                userAddressDetails.add(setUserAddressDetail(userAddresses.get(i)));
            }
        } else {
            for (com.app.foodmandu.model.checkout.UserAddress userAddresss : userAddresses) {
                userAddressDetails.add(setUserAddressDetail(userAddresss));
            }
        }
        Collections.sort(userAddressDetails, (userAddressDetail, t1) -> Boolean.compare(t1.isDefault(), userAddressDetail.isDefault()));
        return userAddressDetails;
    }


    /**
     * The plain model keeps coordinates as strings, so they are parsed here. A null or non-numeric
     * value throws and aborts the whole list conversion.
     */
    private static UserAddressDetail setUserAddressDetail(UserAddress userAddress) {
        UserAddressDetail userAddressDetail = new UserAddressDetail();
        userAddressDetail.setFullName(userAddress.getFullName());
        userAddressDetail.setFirstName(userAddress.getFirstName());
        userAddressDetail.setLastName(userAddress.getLastName());
        userAddressDetail.setAddressDirection(userAddress.getAddress2());
        userAddressDetail.setOrganisation(userAddress.getOrganization());
        userAddressDetail.setShippingAddressId(String.valueOf(userAddress.getAddressId()));
        userAddressDetail.setPhone1(userAddress.getPhone1());
        userAddressDetail.setPhone2(userAddress.getPhone2());
        userAddressDetail.setUserLocationData(new UserLocationData(userAddress.getAddress1(), Double.parseDouble(userAddress.getLocationLat()), Double.parseDouble(userAddress.getLocationLng())));
        userAddressDetail.setDefault(userAddress.isDefault());
        userAddressDetail.setAddressTitle(userAddress.getAddressTitle());
        userAddressDetail.setUserId(userAddress.getUserId());

        return userAddressDetail;
    }

    /**
     * Unlike the plain mapping, coordinates pass through unparsed and the title comes from the
     * address label. The id is kept both as the string shipping id and as addressId, along with
     * the availability flag, message and text colour.
     */
    private static UserAddressDetail setUserAddressDetail(com.app.foodmandu.model.checkout.UserAddress userAddress) {
        UserAddressDetail userAddressDetail = new UserAddressDetail();
        userAddressDetail.setFullName(userAddress.getFullName());
        userAddressDetail.setFirstName(userAddress.getFirstName());
        userAddressDetail.setLastName(userAddress.getLastName());
        userAddressDetail.setAddressDirection(userAddress.getAddress2());
        userAddressDetail.setOrganisation(userAddress.getOrganization());
        userAddressDetail.setShippingAddressId(String.valueOf(userAddress.getId()));
        userAddressDetail.setPhone1(userAddress.getPhone1());
        userAddressDetail.setPhone2(userAddress.getPhone2());
        userAddressDetail.setUserLocationData(new UserLocationData(userAddress.getAddress1(), userAddress.getLocationLat(), userAddress.getLocationLng()));
        userAddressDetail.setAddressTitle(userAddress.getAddressLabel());
        userAddressDetail.setDefault(userAddress.isDefault());
        userAddressDetail.setUserId(userAddress.getUserId());
        userAddressDetail.setAvailable(userAddress.getAvailable());
        userAddressDetail.setUnavailableMsg(userAddress.getUnavailableMsg());
        userAddressDetail.setMsgTextColor(userAddress.getMsgTextColor());
        userAddressDetail.setAddressId(userAddress.getId());

        return userAddressDetail;
    }

    public static UserAddress convertToUserAddress(UserAddressDetail userAddressDetail) {
        return setUserAddress(userAddressDetail);

    }

    /**
     * Shipping id "12" becomes addressId 12; a null or non-numeric shipping id makes parseInt
     * throw. getUserLocationData() must be non-null.
     */
    private static UserAddress setUserAddress(UserAddressDetail userAddressDetail) {
        UserAddress userAddress = new UserAddress();
        userAddress.setFullName(userAddressDetail.getFullName());
        userAddress.setFirstName(userAddressDetail.getFirstName());
        userAddress.setLastName(userAddressDetail.getLastName());
        userAddress.setAddress2(userAddressDetail.getAddressDirection());
        userAddress.setOrganization(userAddressDetail.getOrganisation());
        userAddress.setAddressId(Integer.parseInt(userAddressDetail.getShippingAddressId()));
        userAddress.setPhone1(userAddressDetail.getPhone1());
        userAddress.setPhone2(userAddressDetail.getPhone2());
        userAddress.setAddress1(userAddressDetail.getUserLocationData().userAddress);
        userAddress.setLocationLat(String.valueOf(userAddressDetail.getUserLocationData().latitude));
        userAddress.setLocationLng(String.valueOf(userAddressDetail.getUserLocationData().longitude));
        userAddress.setDefault(userAddressDetail.isDefault());
        userAddress.setAddressTitle(userAddressDetail.getAddressTitle());
        userAddress.setUserId(userAddressDetail.getUserId());
        userAddress.setAddressTitle(userAddressDetail.getAddressTitle());
        return userAddress;
    }
}
