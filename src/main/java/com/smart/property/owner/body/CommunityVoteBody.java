/*
 * Holds one community vote entry: title, image, dates, participant count and state fields, all
 * kept as strings.
 */
package com.smart.property.owner.body;

public class CommunityVoteBody {

    public String endDate;
    public String participants;
    public String communityVotingId;
    public String expiredState;
    public String imgUri;
    public String votingState;
    public String startDate;
    public String title;
}
