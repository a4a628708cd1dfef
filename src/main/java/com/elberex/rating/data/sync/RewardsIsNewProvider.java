/*
 * Local queue of reward assignment ids that the user has viewed, stored in the RewardsIsNewBean
 * table through DaoExtender. addId stores one row. getChanges reads all rows and packs their ids
 * into a single IsNewDto labelled "badge_assignments". dropIsNewBeans empties the table and is
 * handed to the sender as a callback.
 */
package com.elberex.rating.data.sync;

import com.elberex.core.services.isnew.IsNewDto;
import com.elberex.objectstore.DaoExtender;
import com.elberex.objectstore.DaoProvider;
import com.elberex.rating.data.RatingDao;
import com.elberex.rating.data.beans.RewardsIsNewBean;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class RewardsIsNewProvider extends DaoExtender< Integer, RewardsIsNewBean >
{
    /**
     * Path that RewardsStateHandler passes to IsNewService.send together with getChanges().
     */
    public static final String REWARDS_PATH = "achievements/badges";

    @Inject
    public RewardsIsNewProvider( @RatingDao DaoProvider daoProvider )
        throws SQLException
    {
        super( daoProvider, RewardsIsNewBean.class );
    }

    public void addId( int id )
    {
        addObject( new RewardsIsNewBean( id ) );
    }

    public List< IsNewDto > getChanges()
    {
        List< RewardsIsNewBean > updates = getList();
        List< IsNewDto > isNewDtos = new ArrayList<>();

        // An empty table yields an empty list, so the caller can skip the request.
        if( updates.size() > 0 )
        {
            ArrayList< Integer > ids = new ArrayList<>();

            for( RewardsIsNewBean bean : updates )
            {
                ids.add( bean.getId() );
            }

            if( ids.size() > 0 )
            {
                IsNewDto isNewDto = new IsNewDto( "badge_assignments", ids );
                isNewDtos.add( isNewDto );
            }
        }

        return isNewDtos;
    }

    public void dropIsNewBeans()
    {
        try
        {
            deleteAll();
        }
        catch( SQLException e )
        {
            e.printStackTrace();
        }
    }
}
