package app.model;

import java.util.List;

/**
 * What the gift panel sends: the gift, its animation, the count (and its saying) and the
 * receivers' nicknames and uids.
 */
public class GiftSendParams {

    private final int giftId;
    private final String animation;
    private final String numberLabel;
    private final int number;
    private final List<String> nicknames;
    private final List<String> uids;

    public GiftSendParams(int giftId, String animation, String numberLabel, int number, List<String> nicknames, List<String> uids) {
        this.giftId = giftId;
        this.animation = animation;
        this.numberLabel = numberLabel;
        this.number = number;
        this.nicknames = nicknames;
        this.uids = uids;
    }

    public List<String> getUidList() {
        return uids;
    }
}
