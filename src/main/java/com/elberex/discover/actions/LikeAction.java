/*
 * toggleLike changes the bean at once so the row can show it before the request; execute sends
 * that state as a single like DTO, saves the bean on success and flips it back on error. Call
 * toggleLike before execute.
 */
package com.elberex.discover.actions;

import com.elberex.discover.data.DiscoverRepository;
import com.elberex.discover.data.beans.DiscoverBean;
import com.elberex.discover.data.dto.post.DiscoverLikeDTO;
import com.elberex.discover.services.DiscoverRetrofitService;

import io.reactivex.Single;

import java.util.Collections;

import javax.inject.Inject;

/**
 * Likes a video, or takes the like back, and moves its like count with it. A like the server did
 * not take is undone.
 */
public class LikeAction extends Action {

    private final DiscoverRetrofitService api;
    private final DiscoverRepository repository;
    private DiscoverBean discover;

    @Inject
    public LikeAction(DiscoverRetrofitService api, DiscoverRepository repository) {
        this.api = api;
        this.repository = repository;
    }

    public void toggleLike(DiscoverBean discover) {
        this.discover = discover;
        discover.setLiked(!discover.isLiked());
        // Example: unliked with 10 likes becomes liked with 11; the error path returns it to
        // unliked with 10.
        discover.setLikes(discover.getLikes() + (discover.isLiked() ? 1 : -1));
    }

    @Override
    public Single execute() {
        // Captured so a later toggleLike on another bean does not change which bean this request's
        // callbacks touch.
        DiscoverBean liked = discover;
        return api.sendLikes(Collections.singletonList(new DiscoverLikeDTO(liked.getId(), liked.isLiked() ? 1 : 0)))
                .doOnSuccess(response -> repository.updateDiscover(liked))
                .doOnError(error -> {
                    liked.setLiked(!liked.isLiked());
                    liked.setLikes(liked.getLikes() + (liked.isLiked() ? 1 : -1));
                });
    }
}
