/*
 * Wraps an ORMLite Dao for one entity type, obtained from a DaoProvider at construction, with
 * methods to save, look up, list, sort and delete rows, plus RxJava Observable and Single views
 * over those lookups. Most methods catch SQLException, print it and fall back to null, an empty
 * list or doing nothing; deleteAll instead throws it. getObservable(id) and getSingle(id) query
 * when they are called, while getIterableObservable and getSingle() query only when subscribed.
 */
package com.elberex.objectstore;

import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.QueryBuilder;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

public class DaoExtender<ID, DATA> {
        /**
         * Shared by every method here and handed to subclasses through getDao.
         */
        protected final Dao<DATA, ID> dao;

    /**
     * Any SQLException from the provider escapes, so no instance exists without a Dao.
     */
    public DaoExtender(DaoProvider helper, Class<DATA> typeClass) throws SQLException {
        this.dao = helper.getDaoForClass(typeClass);
    }

    public void addObject(DATA object) {
        if (object == null) return;
        try {
            // createOrUpdate inserts when no row has this object's id and updates the row
            // otherwise.
            dao.createOrUpdate(object);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

     public void addList(final Collection<DATA> list) {
       if (list == null || list.size() == 0) return;
       try {

            // Every item gets its own try/catch, so a failing item is printed and skipped and the
            // remaining items are still written in the same batch.
            dao.callBatchTasks(
                    new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            for (DATA data : list) {
                                try {
                                    dao.createOrUpdate(data);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            return null;
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public DATA getObject(ID id) {
        try {
            // A missing id and a query error both give null, so callers cannot tell them apart.
            return dao.queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public Observable<DATA> getObservable(ID id){
        // The lookup runs now, before anyone subscribes; a missing id or a query error both end as
        // IllegalArgumentException.
        DATA data = getObject(id);
        if (data == null){
            return Observable.error(new IllegalArgumentException("No such id: " + id));
        }
        else {
            return  Observable.just(data);
        }
    }

    @Deprecated
    public Observable<List<DATA>> getObservable() {
        // getList runs at call time, so subscribers receive the list as it was then.
        return Observable.just(getList());
    }

    /** Возвращает Observable, который испускает каждый объект из БД по одному через итератор.
     Итератор получается в момент подписки; после изменения данных объекты нужно запрашивать заново.
      */
    public Observable<DATA> getIterableObservable(){
        return Observable.create(emitter -> {
            //Получили iterator.
            try (CloseableIterator<DATA> iterator = dao.closeableIterator()) {
                   while(iterator.hasNext() ) {
                       if(!emitter.isDisposed()) emitter.onNext(iterator.next());
                   }
                   if(!emitter.isDisposed()) emitter.onComplete();
            }
            catch (Exception e){
                // An error raised after disposal is dropped.
                if(!emitter.isDisposed()) emitter.onError(e);
            }
        });
    }

    public Single<DATA> getSingle(ID id){
        DATA data = getObject(id);
        if (data == null){
            return Single.error(new IllegalArgumentException("No such id: " + id));
        }
        else {
            return  Single.just(data);
        }
    }

    public Single<List<DATA>> getSingle() {
        // Unlike getSingle(id), the query runs at subscription, and a query error still succeeds
        // with an empty list.
        return Single.create(emitter -> emitter.onSuccess(getList()));
    }


    public List<DATA> getList() {
        try {
            return dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            // An empty list rather than null lets callers iterate without a check.
            return new ArrayList<>();
        }
    }

    public ArrayList<DATA> getSortedList(String columnName, boolean asc) {
        try {
            // get the QueryBuilder from the dao
            QueryBuilder<DATA, ID> queryBuilder = dao.queryBuilder();
            // asc true sorts ascending, false descending.
            queryBuilder.orderBy(columnName, asc);
            return (ArrayList<DATA>) queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public void deleteObject(ID id) {
        try {
            dao.deleteById(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    protected Dao<DATA, ID> getDao() {
        return dao;
    }

    public void deleteAll() throws SQLException {
        // A DeleteBuilder with no where clause prepares a delete of every row.
        DeleteBuilder<DATA, ID> deleteBuilder = dao.deleteBuilder();
        PreparedDelete<DATA> deleteStmt = deleteBuilder.prepare();

        dao.delete(deleteStmt);
    }
}
