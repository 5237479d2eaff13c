// Local stand-in for the app's backend cloud code, written from the app's callers
// (data/remote/FavouriteRemoteDataSource.kt, ui/favourites/...): the caller's favourite users,
// stored as Favourite {owner, user, nickname}.
const C = require('./common');
const { M, q, str } = C;

async function ownFavourite(me, id) {
  const fav = await C.get('Favourite', str(id));
  if (!fav || fav.get('owner').id !== me.id) C.fail(Parse.Error.OBJECT_NOT_FOUND, 'Favourite user not found');
  return fav;
}

// getFavouriteUsers {email, query, page, pageSize} -> {favouriteUsers:[{id (the favourite), name
// (username), addedDate, email, displayName (nickname or null), userDisplayName}]}
Parse.Cloud.define('getFavouriteUsers', async (req) => {
  const me = C.requireUser(req);
  const favs = (await C.all(q('Favourite').equalTo('owner', me).include('user').descending('createdAt')))
    .filter((f) => f.get('user') && [f.get('nickname'), C.nameOf(f.get('user')), f.get('user').get('username'), f.get('user').get('email')]
      .some((v) => C.contains(v, req.params.query)));
  return {
    favouriteUsers: C.paging(req.params, 15).slice(favs).map((f) => {
      const u = f.get('user');
      return { id: f.id, name: u.get('username'), addedDate: C.utc(f.createdAt), email: u.get('email') || '',
        displayName: f.get('nickname') || null, userDisplayName: C.nameOf(u) };
    }),
  };
});

// findUsers {query (3+ characters), page?, pageSize?} -> {result:[{value (user id), label (username), displayName}]}
Parse.Cloud.define('findUsers', async (req) => {
  const me = C.requireUser(req);
  const text = str(req.params.query);
  if (text.length < 3) return { result: [] };
  const re = new RegExp(C.escapeRe(text), 'i');
  const pg = C.paging(req.params, 20);
  const users = await Parse.Query.or(...['username', 'displayName', 'email'].map((k) => q(Parse.User).matches(k, re)))
    .notEqualTo('objectId', me.id).ascending('username').skip(pg.skip).limit(pg.size).find(M);
  return { result: users.map((u) => ({ value: u.id, label: u.get('username'), displayName: C.nameOf(u) })) };
});

// addFavouriteUser {users:[user ids]} -> {saveSuccess:Int (favourites added), message}; the caller,
// unknown users and existing favourites are skipped.
Parse.Cloud.define('addFavouriteUser', async (req) => {
  const me = C.requireUser(req);
  let added = 0;
  for (const id of new Set((Array.isArray(req.params.users) ? req.params.users : []).map(str))) {
    const user = id && id !== me.id ? await C.get('_User', id) : undefined;
    if (user && !(await q('Favourite').equalTo('owner', me).equalTo('user', user).first(M))) {
      await new Parse.Object('Favourite', { owner: me, user, nickname: '' }).save(null, M);
      added += 1;
    }
  }
  return { saveSuccess: added, message: added ? `${added} favourite user(s) added` : 'No favourite user added' };
});

// removeFavouriteUser {id (the favourite)} -> {message}
Parse.Cloud.define('removeFavouriteUser', async (req) => {
  await (await ownFavourite(C.requireUser(req), req.params.id)).destroy(M);
  return { message: 'Favourite user removed' };
});

// updateFavouriteUser {id, nickname} -> {message}
Parse.Cloud.define('updateFavouriteUser', async (req) => {
  const fav = await ownFavourite(C.requireUser(req), req.params.id);
  fav.set('nickname', str(req.params.nickname));
  await fav.save(null, M);
  return { message: 'Nickname updated' };
});
