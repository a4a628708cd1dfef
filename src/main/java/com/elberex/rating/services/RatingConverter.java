/*
 * Turns rating API response objects into the models and grouped lists that the rating screens use.
 * Plain list conversions wrap each DTO in its model. Reward lists are also sorted with the largest
 * award date first, and awarded badges stay ahead when dates tie. The per-user conversion splits a
 * user's materials into status categories and shows the unfinished and failed ones only when the
 * user is the logged-in one from UserStorage. It also builds a header from the user's details and
 * sorted badges.
 */
package com.elberex.rating.services;

import com.elberex.core.data.Reward;
import com.elberex.core.data.api.Image;
import com.elberex.core.data.user.UserStorage;
import com.elberex.core.services.dto.RewardDto;
import com.elberex.core.view.adapters.header_expandable.Category;
import com.elberex.core.view.adapters.header_expandable.Status;
import com.elberex.dataset.Pair;
import com.elberex.rating.data.beans.HeaderBean;
import com.elberex.rating.data.beans.Rating;
import com.elberex.rating.data.beans.Ratings;
import com.elberex.rating.data.beans.RewardsBean;
import com.elberex.rating.services.dtos.ConditionsResponse;
import com.elberex.rating.services.dtos.MaterialsDto;
import com.elberex.rating.services.dtos.RatingDto;
import com.elberex.rating.services.dtos.RatingResponse;
import com.elberex.rating.services.dtos.RatingUserResponse;
import com.elberex.rating.services.dtos.RatingsDto;
import com.elberex.rating.services.dtos.RatingsResponse;
import com.elberex.rating.services.dtos.RewardsResponse;
import com.elberex.rating.services.dtos.UserRatingDetailDto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class RatingConverter {
    private final UserStorage userStorage;

    @Inject
    public RatingConverter(UserStorage userStorage) {
        this.userStorage = userStorage;
    }

    List<Ratings> convert(RatingsResponse ratingsResponse) {
        return convertRatings(ratingsResponse.success.ratings);
    }

    List<Rating> convert(int ratingId, RatingResponse ratingResponse) {
        return convertRating(ratingId, ratingResponse.getUsers());
    }

    List<Reward> convert(RewardsResponse rewardsResponse) {
        return convertRewards(rewardsResponse.getBadges());
    }

    String convert(ConditionsResponse conditionsResponse) {
        return conditionsResponse.success.getConditions();
    }

    private List<Ratings> convertRatings(List<RatingsDto> ratings) {
        List<Ratings> convertedRatings = new ArrayList<>();
        for (RatingsDto rating : ratings) {
            convertedRatings.add(new Ratings(rating));
        }
        return convertedRatings;
    }

    private List<Rating> convertRating(int ratingId, List<RatingDto> users) {
        List<Rating> ratings = new ArrayList<>();
        for (RatingDto rating : users) {
            ratings.add(new Rating(ratingId, rating));
        }
        return ratings;
    }

    private List<Reward> convertRewards(List<RewardDto> rewards) {
        // A missing badge list yields an immutable empty list rather than null.
        if (rewards == null) return Collections.emptyList();
        List<Reward> convertedRewards = new ArrayList<>();
        for (RewardDto reward : rewards) {
            convertedRewards.add(new Reward(reward));
        }
        // Collections.sort is stable, so the later date sort keeps this awarded-first order among
        // rewards with equal award dates. For example, if two rewards are both dated 0, the
        // awarded one stays first.
        Collections.sort(convertedRewards, (l, r) -> Boolean.compare(r.isAwarded(), l.isAwarded()));
        Collections.sort(convertedRewards, (l, r) -> {
            final long rightAwardDate = r.getAwardDate();
            final long leftAwardDate = l.getAwardDate();
            // The order is descending: the larger award date sorts first, so 200 comes before 100.
            return rightAwardDate < leftAwardDate ? -1 : rightAwardDate == leftAwardDate ? 0 : 1;
        });
        return convertedRewards;
    }

    public Pair<HeaderBean, Map<Category, List<MaterialsDto>>> convert(int userId, RatingUserResponse ratingUserResponse) {
        // The map keeps insertion order, so categories come out as in progress, failed, then
        // completed.
        Map<Category, List<MaterialsDto>> map = new LinkedHashMap<>();
        List<MaterialsDto> inProgress = new ArrayList<>();
        List<MaterialsDto> failed = new ArrayList<>();
        List<MaterialsDto> completed = new ArrayList<>();

        int inProgressScores = 0;
        int failedScores = 0;
        int completedScores = 0;

        for (MaterialsDto material : ratingUserResponse.success.getMaterials()) {
            // This test runs first, so a material under checking goes to in progress even if its
            // status is fail or success. A status outside the three known values puts the material
            // in no category.
            if (material.isNotStarted() || 1 == material.isChecking) {
                inProgress.add(material);
                // Each category's score is the sum of its materials' current scores, so two
                // in-progress materials at 3 and 5 give 8.
                inProgressScores += material.getCurrentScores();
            } else if (material.isFail()) {
                failed.add(material);
                failedScores += material.getCurrentScores();
            } else if (material.isSuccess()) {
                completed.add(material);
                completedScores += material.getCurrentScores();
            }
        }

        // Only the logged-in user's own view gets the in-progress and failed categories. For
        // anyone else, the map holds just the completed one.
        if (userStorage.getUser().getId() == userId) {
            Category inProgressCategory = new Category(Status.NOT_STARTED, inProgress.size(), inProgressScores);
            map.put(inProgressCategory, inProgress);
            Category failedCategory = new Category(Status.FAIL, failed.size(), failedScores);
            map.put(failedCategory, failed);
        }
        Category completedCategory = new Category(Status.SUCCESS, completed.size(), completedScores);
        map.put(completedCategory, completed);

        UserRatingDetailDto user = ratingUserResponse.success.getUser();
        HeaderBean headerBean = new HeaderBean(
                user.getId(),
                user.getPlace(),
                user.getPoints(),
                user.getName(),
                new Image(user.getAvatar()),
                new RewardsBean(convertRewards(ratingUserResponse.success.getBadges()))
        );
        return new Pair<>(
                headerBean,
                map
        );
    }
}
