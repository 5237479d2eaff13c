// Local stand-in for the app's backend cloud code, written from the app's callers
// (data/remote/GroupRemoteDataSource.kt, PlanRemoteDataSource.kt, intentservices/GroupsSyncService.kt,
// ui/groups/...): groups, members and roles, factory lines. A membership is a GroupUser row; the
// role "Not User" marks a removed membership. The plan's group limit is enforced (1029).
const C = require('./common');
const { cloneStyles } = require('./styles');
const { M, q, str } = C;

async function groupCounts(group) {
  const members = await C.activeMembers(group);
  const styles = await C.all(q('Style').equalTo('group', group).equalTo('status', 'active'));
  return {
    usersCount: members.length,
    superUsersCount: members.filter((m) => C.roleName(m) === C.SUPER).length,
    styles: styles.length,
    defectFormats: new Set(styles.map((s) => s.get('defectFormat') && s.get('defectFormat').id).filter(Boolean)).size,
  };
}

// conversionValue is stored as the String addGroup sends, which syncStyles' group and getGroup answer (both read a
// String). getMGroups answers it as a number: GroupsSyncService reads `as? Double` and PlanRemoteDataSource `as? Number`
// (GroupRemoteDataSource's `as? String` then gets null). A copy, not a set(): a changed object goes out as a pointer.
function numericConversion(group) {
  const { conversionValue, ...json } = group.toJSON();
  const n = C.num(conversionValue);
  return Parse.Object.fromJSON({ ...json, className: 'Group', ...(n === undefined ? {} : { conversionValue: n }) });
}

// getMGroups {query:""|{groupName}, page, pageSize, lastUpdatedAt?} -> {groups:[G], total, lastUpdatedAt}
// Without lastUpdatedAt: the caller's groups. With it: memberships or groups changed since then,
// removed ones included with role "Not User" (the app then deletes them locally).
Parse.Cloud.define('getMGroups', async (req) => {
  const me = C.requireUser(req);
  const p = req.params;
  const name = p.query && typeof p.query === 'object' ? str(p.query.groupName) : '';
  const since = str(p.lastUpdatedAt) ? C.parseUtc(str(p.lastUpdatedAt)) : undefined;
  const rows = (await C.all(q('GroupUser').equalTo('user', me).include(['group', 'role']).ascending('createdAt')))
    .filter((gu) => gu.get('group') && C.contains(gu.get('group').get('name'), name));
  const live = (gu) => C.roleName(gu) !== C.NOT_USER && gu.get('group').get('status') === 'active';
  const chosen = since ? rows.filter((gu) => gu.updatedAt > since || gu.get('group').updatedAt > since) : rows.filter(live);
  const groups = await Promise.all(C.paging(p, 100).slice(chosen).map(async (gu) => {
    const group = gu.get('group');
    const role = C.roleName(gu);
    return {
      id: group.id, name: group.get('name'), role, addedDate: C.utc(gu.createdAt), access: C.accessOf(role),
      ...(await groupCounts(group)), parseObjs: { role: gu.get('role'), group: numericConversion(group) },
    };
  }));
  return { groups, total: rows.filter(live).length, lastUpdatedAt: C.utc(new Date()) };
});

// Sets a user's role in a group (creating the membership). Returns a refusal {code, message} or
// nothing: a user past their plan's group limit cannot join (1009), and the last super user
// cannot be demoted (1010).
async function setRole(group, user, role) {
  const gu = await C.membership(user, group);
  const from = C.roleName(gu);
  const to = role.get('name');
  if (from === to) return undefined;
  if (from === C.NOT_USER && !(await C.canJoinGroup(user))) {
    return { code: 1009, message: `${C.nameOf(user)} cannot join more groups on their plan` };
  }
  if (from === C.SUPER && (await C.activeMembers(group)).filter((m) => C.roleName(m) === C.SUPER).length <= 1) {
    return { code: 1010, message: 'A group needs at least one super user' };
  }
  const row = gu || new Parse.Object('GroupUser', { group, user });
  row.set('role', role);
  await row.save(null, M);
  return undefined;
}

// groupUsers [{id, role:<GroupRole id>}]; with replace, active members left out become "Not User"
// (the caller excepted). Returns the refusals' messages.
async function setMembers(group, list, me, replace) {
  const roles = await C.roles();
  const byId = Object.fromEntries(Object.values(roles).map((r) => [r.id, r]));
  const wanted = (Array.isArray(list) ? list : []).filter((m) => m && byId[m.role] && str(m.id))
    .sort((a, b) => byId[b.role].get('addUser') - byId[a.role].get('addUser')); // promotions first
  const refused = [];
  for (const m of wanted) {
    const user = await C.get('_User', m.id);
    const res = user && (await setRole(group, user, byId[m.role]));
    if (!user || res) refused.push(res ? res.message : `User ${m.id} not found`);
  }
  if (replace) {
    const keep = new Set([me.id, ...wanted.map((m) => m.id)]);
    for (const gu of await C.activeMembers(group)) {
      if (!keep.has(gu.get('user').id)) {
        const res = await setRole(group, gu.get('user'), roles[C.NOT_USER]);
        if (res) refused.push(res.message);
      }
    }
  }
  return refused;
}

// factoryLines [{id?, name, status, cudStatus:"create"|"update"|"delete", sortOrder}]
async function saveFactoryLines(group, lines) {
  for (const [i, l] of (Array.isArray(lines) ? lines : []).entries()) {
    let line = str(l.id) ? await C.get('FactoryLine', str(l.id)) : undefined;
    if (line && line.get('group').id !== group.id) line = undefined;
    const gone = l.cudStatus === 'delete';
    if (!line && gone) continue;
    line = line || new Parse.Object('FactoryLine', { group });
    line.set({ name: str(l.name) || line.get('name') || '', status: !gone && l.status !== false, deleted: gone, sortOrder: C.int(l.sortOrder) ?? i });
    await line.save(null, M);
  }
}

function applyGroupFields(group, p) {
  group.set({
    name: str(p.name), workTimeFrom: str(p.workTimeFrom), workTimeTo: str(p.workTimeTo),
    inspectionLevel: str(p.inspectionLevel),
    reportLanguages: (Array.isArray(p.reportLanguages) ? p.reportLanguages : []).filter((x) => typeof x === 'string'),
  });
  // A String, as the app sends it; not a number -> none (the readers call toDouble() on it, "" would throw).
  C.setOrUnset(group, 'conversionValue', C.num(p.conversionValue) === undefined ? undefined : str(p.conversionValue));
}

async function closeGroup(group) {
  group.set('status', 'removed');
  await group.save(null, M);
  const notUser = (await C.roles())[C.NOT_USER];
  const rows = await C.activeMembers(group);
  rows.forEach((gu) => gu.set('role', notUser));
  await Parse.Object.saveAll(rows, M);
}

// getGroupUsers {group?, query, page, pageSize} -> {total, superUsersCount, generalUsersCount, users}
// With group: its members, then the caller's favourite users who are not members (role "Not User").
// Without: the caller and their favourite users, all "Not User" (candidates for a new group).
// groupsIn "false": the user cannot join one more group under their own plan.
Parse.Cloud.define('getGroupUsers', async (req) => {
  const me = C.requireUser(req);
  const p = req.params;
  const roles = await C.roles();
  const members = str(p.group) ? await C.activeMembers((await C.requireMember(me, p.group)).group) : [];
  const inGroup = new Set(members.map((m) => m.get('user').id));
  const favourites = (await C.all(q('Favourite').equalTo('owner', me).include('user').ascending('createdAt'))).map((f) => f.get('user'));
  const others = [...(str(p.group) ? [] : [me]), ...favourites]
    .filter((u, i, a) => u && !inGroup.has(u.id) && a.findIndex((x) => x && x.id === u.id) === i);
  const rows = [...members.map((m) => [m.get('user'), m.get('role'), true]), ...others.map((u) => [u, roles[C.NOT_USER], false])]
    .filter(([u]) => u && [C.nameOf(u), u.get('username'), u.get('email')].some((v) => C.contains(v, p.query)));
  const users = await Promise.all(C.paging(p, 100).slice(rows).map(async ([u, role, member]) => ({
    id: u.id, name: C.nameOf(u), username: u.get('username'), email: u.get('email') || '',
    groupsIn: String(member || (await C.canJoinGroup(u))), role,
  })));
  const count = (name) => members.filter((m) => C.roleName(m) === name).length;
  return { total: rows.length, superUsersCount: count(C.SUPER), generalUsersCount: count(C.GENERAL), users };
});

// setGroupUser {user, group, role} -> {code, message}: 2010 the caller's own role changed; 2008 another
// user's role changed; 1008 caller is not a super user; 1009/1010 as setRole; 1001 unknown user or role.
Parse.Cloud.define('setGroupUser', async (req) => {
  const me = C.requireUser(req);
  const p = req.params;
  const { group, role } = await C.requireMember(me, p.group);
  if (role !== C.SUPER) return { code: 1008, message: 'Only a super user can change roles' };
  const [user, newRole] = await Promise.all([C.get('_User', p.user), C.get('GroupRole', p.role)]);
  if (!user || !newRole) return { code: 1001, message: 'User or role not found' };
  const refused = await setRole(group, user, newRole);
  if (refused) return refused;
  return user.id === me.id ? { code: 2010, message: 'Your role has been changed' } : { code: 2008, message: 'Role changed' };
});

// getGroup {id} -> {id, name, role, workTimeFrom, workTimeTo, factoryLines:[{id, name, status, access}],
// access, inspectionLevel, conversionValue, reportLanguages}
Parse.Cloud.define('getGroup', async (req) => {
  const { group, role, access } = await C.requireMember(C.requireUser(req), req.params.id);
  const lines = await C.all(q('FactoryLine').equalTo('group', group).equalTo('deleted', false).ascending('sortOrder'));
  return {
    id: group.id, name: group.get('name'), role, workTimeFrom: group.get('workTimeFrom'), workTimeTo: group.get('workTimeTo'),
    factoryLines: lines.map((l) => ({ id: l.id, name: l.get('name'), status: l.get('status'), access })),
    access, inspectionLevel: group.get('inspectionLevel'), conversionValue: group.get('conversionValue'),
    reportLanguages: group.get('reportLanguages') || [],
  };
});

// editGroupName {id, name} -> {message}; refused with error 119 unless the caller is a super user.
Parse.Cloud.define('editGroupName', async (req) => {
  const { group } = await C.requireMember(C.requireUser(req), req.params.id, true);
  if (!str(req.params.name)) C.fail(Parse.Error.VALIDATION_ERROR, 'Group name required');
  group.set('name', str(req.params.name));
  await group.save(null, M);
  return { message: 'Group name updated' };
});

// removeGroup {id} -> {code, message}: 2007 removed (every membership becomes "Not User");
// 1007 caller is not a super user.
Parse.Cloud.define('removeGroup', async (req) => {
  const { group, role } = await C.requireMember(C.requireUser(req), req.params.id);
  if (role !== C.SUPER) return { code: 1007, message: 'Only a super user can remove the group' };
  await closeGroup(group);
  return { code: 2007, message: 'Group removed' };
});

// addGroup {name, workTimeFrom, workTimeTo, factoryLines, groupUsers, inspectionLevel, conversionValue,
// reportLanguages, cloneFrom?, defectFormatClone?} -> {code, message, id}: 2006 created (the caller is
// its super user; a clone copies the source group's active styles and SKUs); 1029 plan expired or
// the plan's group limit reached; 1006 no name.
Parse.Cloud.define('addGroup', async (req) => {
  const me = C.requireUser(req);
  const p = req.params;
  const contract = await C.ensureContract(me);
  if (C.expired(contract)) return { code: 1029, message: 'Your plan has expired' };
  const limit = C.planOf(contract).get('groups');
  if (limit !== -1 && (await C.userGroupCount(me)) >= limit) {
    return { code: 1029, message: `Your plan allows ${limit} groups. Upgrade the plan to add more.` };
  }
  if (!str(p.name)) return { code: 1006, message: 'Group name required' };
  const source = str(p.cloneFrom) ? (await C.requireMember(me, p.cloneFrom)).group : undefined;
  const group = new Parse.Object('Group', { status: 'active', createdBy: me });
  applyGroupFields(group, p);
  await group.save(null, M);
  await setRole(group, me, (await C.roles())[C.SUPER]);
  await saveFactoryLines(group, p.factoryLines);
  const refused = await setMembers(group, p.groupUsers, me, false);
  if (source) await cloneStyles(source, group);
  return { code: 2006, message: refused.length ? `Group created. ${refused.join('. ')}` : 'Group created', id: group.id };
});

// editGroup {id, ...as addGroup} -> {code, message}: 2011 updated (groupUsers is the full member list);
// 1011 caller is not a super user; 1006 no name.
Parse.Cloud.define('editGroup', async (req) => {
  const me = C.requireUser(req);
  const p = req.params;
  const { group, role } = await C.requireMember(me, p.id);
  if (role !== C.SUPER) return { code: 1011, message: 'Only a super user can edit the group' };
  if (!str(p.name)) return { code: 1006, message: 'Group name required' };
  applyGroupFields(group, p);
  await group.save(null, M);
  await saveFactoryLines(group, p.factoryLines);
  const refused = Array.isArray(p.groupUsers) ? await setMembers(group, p.groupUsers, me, true) : [];
  return { code: 2011, message: refused.length ? `Group updated. ${refused.join('. ')}` : 'Group updated' };
});

// quitGroup {group, isforce} -> {code, message}: 2036 left; 1035 the only super user of a group with
// other members (isforce true: leaves and the group is removed for everyone); 1036 not a member.
Parse.Cloud.define('quitGroup', async (req) => {
  const me = C.requireUser(req);
  const p = req.params;
  const group = await C.get('Group', p.group);
  const gu = group && group.get('status') === 'active' ? await C.membership(me, group) : undefined;
  if (C.roleName(gu) === C.NOT_USER) return { code: 1036, message: 'You are not a member of this group' };
  const members = await C.activeMembers(group);
  const lastSuper = C.roleName(gu) === C.SUPER && members.filter((m) => C.roleName(m) === C.SUPER).length === 1;
  if (lastSuper && members.length > 1 && p.isforce !== true && p.isforce !== 'true') {
    return { code: 1035, message: 'You are the only super user of this group. Make another member super user first.' };
  }
  if (lastSuper) await closeGroup(group);
  else {
    gu.set('role', (await C.roles())[C.NOT_USER]);
    await gu.save(null, M);
  }
  return { code: 2036, message: 'You have left the group' };
});
