/*
 * Holds favourite users and exposes them as LiveData: the newest 30 by id, or a search across
 * name, email and phone.
 */
package co.jp.quarorix.idas.datadaos

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import co.jp.quarorix.idas.datatables.FavouriteUsersDataTable

@Dao
interface FavouriteUsersDataDao {

    @Query("SELECT * FROM favourite_user_table ORDER BY favourite_user_table.id DESC LIMIT 30")
    fun getFavouriteUsers(): LiveData<List<FavouriteUsersDataTable>>

    /**
     * Substring match on any of the three columns, capped at 4 rows; a query of "ab" becomes the
     * pattern %ab%.
     */
    @Query("SELECT * FROM favourite_user_table WHERE name LIKE '%' || :query || '%' OR email LIKE '%' || :query || '%' OR phone LIKE '%' || :query || '%' ORDER BY favourite_user_table.id DESC LIMIT 4")
    fun searchFavUsers(query: String): LiveData<List<FavouriteUsersDataTable>>

    /**
     * Replaces a row whose key already exists.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertfavouriteUsers(users: FavouriteUsersDataTable)

    @Query("DELETE from favourite_user_table where id = :id")
    fun deleteFavouriteUsers(id: String)

}
