// Local stand-in for the app's backend cloud code, written from the app's callers
// (data/remote/InspectionRemoteDataSource.kt, PercentageRemoteDataSource.kt, CommentsApiClient.kt,
// InspectionHistoryRemoteDataSource.kt, sync/SyncDataService.2.kt, sync/SyncAdapter.2.kt,
// viewmodels/SummaryListViewModel.kt): inspection settings (InspectionReportSetting), their reports
// (InspectionReport), inline save counts (InspectionSave), comments (InspectionComment) and the summary.
// Every write needs a live plan (error 1029) and membership of the style's group.
const C = require('./common');
const { refreshReportCounts } = require('./styles');
const { M, q, str } = C;

const SETTING_INCLUDE = ['style', 'style.defectFormat', 'inspectionType', 'sku'];
const REPORT_INCLUDE = ['inspectionSetting', ...SETTING_INCLUDE.map((k) => `inspectionSetting.${k}`),
  'defectItem', 'sku', 'factoryLine', 'mediaInspection', 'inspectionComment', 'inspectionComment.media', 'user'];
const REFS = { sku: 'StyleSku', defectItem: 'DefectItem', factoryLine: 'FactoryLine', mediaInspection: 'MediaInspection' };

async function settingBy(id, tempId, include = SETTING_INCLUDE) {
  if (str(id)) return C.get('InspectionReportSetting', str(id), include);
  return str(tempId) ? q('InspectionReportSetting').equalTo('tempId', str(tempId)).include(include).first(M) : undefined;
}

// A report's references: undefined = none given, null = given but unknown, else the object.
async function refsOf(data) {
  const out = {};
  for (const [key, cls] of Object.entries(REFS)) {
    const v = data[key];
    const id = v && typeof v === 'object' ? v.id : str(v);
    out[key] = id && id !== 'null' ? (await C.get(cls, id)) || null : undefined; // B-GRADE sends a missing item as "null"
  }
  return out;
}
const refState = (refs) => ({
  sku: refs.sku === undefined || (!!refs.sku && refs.sku.get('status') !== false && !refs.sku.get('isDeleted')),
  defectItem: refs.defectItem !== null,
  factoryLine: refs.factoryLine === undefined || (!!refs.factoryLine && refs.factoryLine.get('status') !== false && !refs.factoryLine.get('deleted')),
});
const settingState = (setting, style) => ({
  style: !!style && style.get('status') === 'active',
  inspectionSettingPublished: !!(setting && setting.get('publish')),
  inspectionSettingLocked: !!(setting && setting.get('locked')),
});
const isRefused = (s) => Object.entries(s).some(([k, v]) => (k.startsWith('inspectionSetting') ? v : !v));

// getInspectionSetting {id, tempId} -> {parseObject:<InspectionReportSetting with style, inspectionType, sku>}
Parse.Cloud.define('getInspectionSetting', async (req) => {
  const me = C.requireUser(req);
  const setting = await settingBy(req.params.id, req.params.tempId);
  if (!setting) C.fail(Parse.Error.OBJECT_NOT_FOUND, 'Inspection setting not found');
  await C.requireMember(me, setting.get('style').get('group').id);
  return { parseObject: setting };
});

// getInspectionReportHistory {reportType, page, pageSize, inspectionSetting, inspectionSettingTempId,
// sorted:[{id, desc}], sku?, factoryLine?, defectItem?, checkType?} -> {inspectionReportHistory:[{id,
// tempId, quantity, reportType, user, defectType, defectSide, inspectionDate, inspectionSetting,
// inspectionComment?, defectItem?, sku?, factoryLine?, mediaInspection?}], inspectionSaveCount}
Parse.Cloud.define('getInspectionReportHistory', async (req) => {
  const me = C.requireUser(req);
  const p = req.params;
  const setting = await settingBy(p.inspectionSetting, p.inspectionSettingTempId, ['style']);
  if (!setting) return { inspectionReportHistory: [], inspectionSaveCount: 0 };
  await C.requireMember(me, setting.get('style').get('group').id);
  const query = q('InspectionReport').equalTo('inspectionSetting', setting).equalTo('status', 'active').include(REPORT_INCLUDE);
  if (str(p.reportType)) query.equalTo('reportType', str(p.reportType));
  if (str(p.checkType)) query.equalTo('checkType', str(p.checkType));
  ['sku', 'factoryLine', 'defectItem'].filter((k) => str(p[k])).forEach((k) => query.equalTo(k, C.ptr(REFS[k], str(p[k]))));
  const sort = Array.isArray(p.sorted) && p.sorted[0] ? p.sorted[0] : { id: 'createdAt', desc: true };
  const key = ['inspectionDate', 'createdAt', 'quantity'].includes(sort.id) ? sort.id : 'createdAt';
  if (sort.desc === false) query.ascending(key).addAscending('createdAt');
  else query.descending(key).addDescending('createdAt');
  const pg = C.paging(p, 1000);
  const reports = await query.skip(pg.skip).limit(pg.size).find(M);
  return {
    inspectionReportHistory: reports.map((r) => ({
      id: r.id, tempId: r.get('tempId'), quantity: r.get('quantity') || 0, reportType: r.get('reportType'),
      user: C.nameOf(r.get('user')), defectType: r.get('defectType') || '', defectSide: r.get('defectSide') || '',
      inspectionDate: r.get('inspectionDate'), inspectionSetting: r.get('inspectionSetting'),
      inspectionComment: r.get('inspectionComment'), defectItem: r.get('defectItem'), sku: r.get('sku'),
      factoryLine: r.get('factoryLine'), mediaInspection: r.get('mediaInspection'),
    })),
    inspectionSaveCount: await saveCount(setting),
  };
});

// delInspectionReport {id} -> {message} when deleted (status "inactive"), or {message, reason:{sku,
// defectItem, style, factoryLine, inspectionSettingPublished, inspectionSettingLocked}} when refused
// (a removed style/SKU/item/line, or a published or locked setting).
Parse.Cloud.define('delInspectionReport', async (req) => {
  const me = C.requireUser(req);
  const report = await C.get('InspectionReport', str(req.params.id), ['inspectionSetting', 'inspectionSetting.style']);
  if (!report) C.fail(Parse.Error.OBJECT_NOT_FOUND, 'Inspection report not found');
  const setting = report.get('inspectionSetting');
  const style = setting.get('style');
  await C.requireMember(me, style.get('group').id);
  const refs = await refsOf({ sku: report.get('sku'), defectItem: report.get('defectItem'), factoryLine: report.get('factoryLine') });
  const reason = { ...refState(refs), ...settingState(setting, style) };
  if (isRefused(reason)) return { message: 'This report can no longer be deleted', reason };
  report.set('status', 'inactive');
  await report.save(null, M);
  await refreshReportCounts(style);
  return { message: 'Inspection report deleted' };
});

function applySetting(setting, s, style, type) {
  setting.set({
    style, group: style.get('group'), inspectionType: type, checkType: str(s.checkType),
    reportTag: C.int(s.reportTag) ?? 0, numberOfInspector: C.int(s.numberOfInspector) ?? 1,
    inspectionDate: C.day(s.inspectionDate) || C.day(new Date().toISOString()),
    startTime: str(s.startTime), endTime: str(s.endTime),
    extractionRate: C.num(s.extractionRate) ?? 0, acceptableLevel: C.num(s.acceptableLevel) ?? 0,
  });
  if (str(s.sku)) setting.set('sku', C.ptr('StyleSku', str(s.sku)));
  ['aqlType', 'inspectionLevel', 'acceptanceLevel'].filter((k) => s[k] !== undefined).forEach((k) => setting.set(k, str(s[k])));
  ['shipmentQty', 'aqlAc', 'aqlRe', 'sampleSize'].filter((k) => s[k] !== undefined).forEach((k) => setting.set(k, C.int(s[k]) ?? 0));
  // Doubles in the app, read `as? Double ?: 0.0` and `as Double? ?: 0.0`: kept as sent (2.5 stays 2.5), and 0 is
  // left unset, since a JSON 0 arrives as Integer (as Double? would throw) while a missing value reads as 0.0.
  ['aqlRate', 'conversionValue'].filter((k) => s[k] !== undefined).forEach((k) => C.setOrUnset(setting, k, C.num(s[k]) || undefined));
}

// A report's single comment {user, comment, media?:<MediaInspection>}, created or updated; the caller saves the report.
async function saveComment(me, report, c) {
  const old = report.get('inspectionComment'); // fetched, so that setOrUnset sees (and can remove) its media
  const comment = (old && (await C.get('InspectionComment', old.id))) || new Parse.Object('InspectionComment', { user: C.ptr('_User', me.id) });
  comment.set('comment', str(c.comment));
  C.setOrUnset(comment, 'media', await C.get('MediaInspection', str(c.media)));
  await comment.save(null, M);
  report.set('inspectionComment', comment);
  return comment;
}
const saveCount = async (setting) => (await C.all(q('InspectionSave').equalTo('inspectionSetting', setting)))
  .reduce((sum, s) => sum + (s.get('inspectionCount') || 0), 0);

// One report H of a synced setting: {parseObj} when saved, {reason:{defectItem, sku, factoryLine,
// inspectionReportStatus?}} when refused. H.inspectionReportSetting is the report's own server id.
async function syncReport(me, setting, h, settingRefused) {
  const refs = await refsOf(h);
  const state = refState(refs);
  let report = str(h.inspectionReportSetting) ? await C.get('InspectionReport', str(h.inspectionReportSetting)) : undefined;
  if (!report && str(h.tempId)) report = await q('InspectionReport').equalTo('tempId', str(h.tempId)).first(M);
  if (settingRefused || !state.sku || !state.defectItem || !state.factoryLine) {
    return { reason: { ...state, ...(report ? { inspectionReportStatus: report.get('status') } : {}) } };
  }
  report = report || new Parse.Object('InspectionReport', { tempId: str(h.tempId), user: C.ptr('_User', me.id) }); // a pointer: `me` would go out whole, session token and all
  report.set({
    inspectionSetting: setting, reportType: str(h.reportType), quantity: C.int(h.quantity) ?? 0,
    checkType: str(h.checkType), defectType: str(h.defectType), defectSide: str(h.defectSide),
    inspectionDate: C.day(h.inspectionDate) || new Date(), status: h.status === false ? 'inactive' : 'active',
  });
  Object.keys(REFS).forEach((k) => C.setOrUnset(report, k, refs[k]));
  if (h.inspectionComment && typeof h.inspectionComment === 'object') await saveComment(me, report, h.inspectionComment);
  await report.save(null, M);
  return { parseObj: report };
}

// Inline save counts V: {tempId, inspectionCount (SyncAdapter spells it insepctionCount), factoryLine,
// styleSku, checkType, inspectionReports}
async function syncSave(setting, v) {
  const row = (str(v.tempId) && (await q('InspectionSave').equalTo('tempId', str(v.tempId)).first(M)))
    || new Parse.Object('InspectionSave', { tempId: str(v.tempId) });
  row.set({
    inspectionSetting: setting, inspectionCount: C.int(v.inspectionCount ?? v.insepctionCount) ?? 0,
    checkType: str(v.checkType), inspectionReports: str(v.inspectionReports),
  });
  const [line, sku] = await Promise.all([C.get('FactoryLine', str(v.factoryLine)), C.get('StyleSku', str(v.styleSku))]);
  if (line) row.set('factoryLine', line);
  if (sku) row.set('styleSku', sku);
  return row.save(null, M);
}

// One SyncData entry {inspectionSetting:S, inspectionHistories:[H], inspectionSave:[V]} ->
// {inspectionSetting:{parseObj?, reason?}, inspectionHistories:[{parseObj?, reason?}]} (same order).
// The setting is refused (reason {style, inspectionSettingPublished, inspectionSettingLocked}) when its
// style is removed or the caller is not in its group, or the stored copy is published or locked; a
// stored copy of another AQL type that already has reports is kept (reason aqlTypeRejection, parseObj).
async function syncEntry(me, entry, styles) {
  const s = (entry && entry.inspectionSetting) || {};
  const histories = Array.isArray(entry && entry.inspectionHistories) ? entry.inspectionHistories : [];
  const [style, type] = await Promise.all([C.get('Style', str(s.style), ['group']), C.get('InspectionType', str(s.inspectionType))]);
  const member = style && C.roleName(await C.membership(me, style.get('group'))) !== C.NOT_USER;
  let setting = await settingBy(s.id, s.tempId, []);
  const state = settingState(setting, member && type ? style : undefined);
  const result = {};
  if (isRefused(state)) {
    result.inspectionSetting = { reason: state, ...(setting ? { parseObj: await settingBy(setting.id, null) } : {}) };
    result.inspectionHistories = await Promise.all(histories.map((h) => syncReport(me, setting, h || {}, true)));
    return result;
  }
  const hasReports = setting && (await q('InspectionReport').equalTo('inspectionSetting', setting).equalTo('status', 'active').first(M));
  if (hasReports && str(setting.get('aqlType')) && str(s.aqlType) && setting.get('aqlType') !== str(s.aqlType)) {
    result.inspectionSetting = { reason: { ...state, aqlTypeRejection: true } };
  } else {
    setting = setting || new Parse.Object('InspectionReportSetting', { tempId: str(s.tempId), user: me, publish: false, locked: false });
    applySetting(setting, s, style, type);
    await setting.save(null, M);
    result.inspectionSetting = {};
  }
  result.inspectionSetting.parseObj = await settingBy(setting.id, null);
  result.inspectionHistories = [];
  for (const h of histories) result.inspectionHistories.push(await syncReport(me, setting, h || {}, false));
  for (const v of Array.isArray(entry.inspectionSave) ? entry.inspectionSave : []) await syncSave(setting, v || {});
  styles.set(style.id, style);
  return result;
}

// syncInspectionReport {SyncData:[...]} -> {message, syncedInspectionReport:[...]} in request order;
// error 1029 when the caller's plan has expired.
Parse.Cloud.define('syncInspectionReport', async (req) => {
  const me = C.requireUser(req);
  await C.requireActivePlan(me);
  const styles = new Map();
  const synced = [];
  for (const entry of Array.isArray(req.params.SyncData) ? req.params.SyncData : []) synced.push(await syncEntry(me, entry || {}, styles));
  for (const style of styles.values()) await refreshReportCounts(style);
  return { message: 'Inspection reports synced', syncedInspectionReport: synced };
});

// The caller's setting (by id or tempId) with its style and group, or error 101 / the membership error.
async function mySetting(me, id, tempId) {
  const setting = await settingBy(id, tempId, ['style']);
  if (!setting) C.fail(Parse.Error.OBJECT_NOT_FOUND, 'Inspection setting not found');
  await C.requireMember(me, setting.get('style').get('group').id);
  return setting;
}

// addInspectionSetting / editInspectionSetting {id?, tempId, style, inspectionType, checkType, reportTag,
// numberOfInspector, inspectionDate, startTime, endTime, extractionRate, acceptableLevel, aqlType, inspectionLevel,
// shipmentQty, acceptanceLevel, aqlRate, conversionValue} (InspectionSetting.toHashMap) -> {message,
// parseObject:<InspectionReportSetting with style, inspectionType, sku>, reason?:{style, inspectionSettingPublished,
// inspectionSettingLocked, aqlTypeRejection?}}. Both save by id or tempId (created when new), as one SyncData entry
// would; with a reason the stored copy is answered unchanged. Errors: 1029 plan expired; 101 no such style and no
// stored copy; the membership errors of the style's or the stored copy's group.
async function putSetting(req, done) {
  const me = C.requireUser(req);
  await C.requireActivePlan(me);
  const p = req.params;
  const [stored, style] = await Promise.all([settingBy(p.id, p.tempId, []), C.get('Style', str(p.style))]);
  const groups = new Set([stored && stored.get('group'), style && style.get('group')].filter(Boolean).map((g) => g.id));
  for (const id of groups) await C.requireMember(me, id);
  const styles = new Map();
  const { inspectionSetting: r } = await syncEntry(me, { inspectionSetting: p }, styles);
  for (const s of styles.values()) await refreshReportCounts(s);
  if (!r.parseObj) C.fail(Parse.Error.OBJECT_NOT_FOUND, 'Style or inspection type not found');
  return { message: r.reason ? `Inspection setting not ${done}` : `Inspection setting ${done}`, parseObject: r.parseObj, ...(r.reason ? { reason: r.reason } : {}) };
}
Parse.Cloud.define('addInspectionSetting', (req) => putSetting(req, 'added'));
Parse.Cloud.define('editInspectionSetting', (req) => putSetting(req, 'updated'));

// addInspectionReport {tempId, reportType, inspectionReportSetting (the setting's id, "" before its first sync),
// inspectionReportSettingTempId?, checkType, inspectionDate, quantity?, factoryLine?, sku?, defectItem?, defectSide?,
// defectType?, mediaInspection?} (InspectionHistory.toHashMap) -> {message, parseObject:<InspectionReport>} when saved
// (again by tempId: a resend updates it), or {message, reason:{sku, defectItem, style, factoryLine,
// inspectionSettingPublished, inspectionSettingLocked}} when refused. Errors: 1029; 101 no such setting.
Parse.Cloud.define('addInspectionReport', async (req) => {
  const me = C.requireUser(req);
  await C.requireActivePlan(me);
  const h = req.params;
  const setting = await mySetting(me, h.inspectionReportSetting, h.inspectionReportSettingTempId);
  const reason = { ...refState(await refsOf(h)), ...settingState(setting, setting.get('style')) };
  if (isRefused(reason)) return { message: 'This inspection report cannot be added', reason };
  const { parseObj } = await syncReport(me, setting, { ...h, inspectionReportSetting: undefined, inspectionComment: undefined }, false);
  return { message: 'Inspection report added', parseObject: await C.get('InspectionReport', parseObj.id) };
});

// addInspectionSave {inspectionSetting | inspectionSettingTempId, tempId, inspectionCount, factoryLine, styleSku,
// checkType, inspectionReports} (an inline save count, as in a SyncData entry; the app builds no such call yet and reads
// nothing back) -> {message, inspectionSaveCount:Int (the setting's total)}. Errors: 1029; 101; 119 published or locked.
Parse.Cloud.define('addInspectionSave', async (req) => {
  const me = C.requireUser(req);
  await C.requireActivePlan(me);
  const p = req.params;
  const setting = await mySetting(me, p.inspectionSetting, p.inspectionSettingTempId);
  if (isRefused(settingState(setting, setting.get('style')))) C.fail(Parse.Error.OPERATION_FORBIDDEN, 'This inspection setting is published, locked or its style removed');
  await syncSave(setting, p);
  return { message: 'Inspection save count added', inspectionSaveCount: await saveCount(setting) };
});

// addInspectionComment / editInspectionComment {inspectionReport, comment, mediaInspection (a MediaInspection id or
// ""), id (edit: the comment's id)} (InspectionComment.toHashMap) -> {message, parseObject:<InspectionComment with
// media>}. A report has one comment: adding to a report that has one updates it. Errors: 1029; 101 no such active
// report (or, editing, not its comment); 119 the setting is published or locked, or its style removed.
async function putComment(req, edit) {
  const me = C.requireUser(req);
  await C.requireActivePlan(me);
  const p = req.params;
  const report = await C.get('InspectionReport', str(p.inspectionReport), ['inspectionSetting', 'inspectionSetting.style']);
  if (!report || report.get('status') !== 'active') C.fail(Parse.Error.OBJECT_NOT_FOUND, 'Inspection report not found');
  const setting = report.get('inspectionSetting');
  await C.requireMember(me, setting.get('style').get('group').id);
  if (edit && (!report.get('inspectionComment') || report.get('inspectionComment').id !== str(p.id))) C.fail(Parse.Error.OBJECT_NOT_FOUND, 'Comment not found');
  if (isRefused(settingState(setting, setting.get('style')))) C.fail(Parse.Error.OPERATION_FORBIDDEN, 'This inspection setting is published, locked or its style removed');
  const comment = await saveComment(me, report, { comment: p.comment, media: p.mediaInspection });
  await report.save(null, M);
  return { message: edit ? 'Comment updated' : 'Comment added', parseObject: await C.get('InspectionComment', comment.id, ['media']) };
}
Parse.Cloud.define('addInspectionComment', (req) => putComment(req, false));
Parse.Cloud.define('editInspectionComment', (req) => putComment(req, true));

// syncSummaryReport {date:"yyyy-MM-dd"} -> {result:[{inspectionType, inspectionTypeId, inspectionCount,
// reportTagCount, minReportTag, maxReportTag, styleNo, styleId, inspectionDate, inspectionDetails:[{sku,
// passQuantity, defectPointQuantity, loadingQty, defectQuantityRate, defectQuantity}]}]}: the day's
// inspection settings in the caller's groups, per inspection type and style.
Parse.Cloud.define('syncSummaryReport', async (req) => {
  const me = C.requireUser(req);
  const from = C.day(req.params.date) || C.day(new Date().toISOString());
  const memberships = await C.all(q('GroupUser').equalTo('user', me).include('role'));
  const groups = memberships.filter((gu) => C.roleName(gu) !== C.NOT_USER).map((gu) => gu.get('group'));
  const settings = groups.length ? await C.all(q('InspectionReportSetting').containedIn('group', groups)
    .greaterThanOrEqualTo('inspectionDate', from).lessThan('inspectionDate', new Date(from.getTime() + C.DAY))
    .include(['style', 'inspectionType'])) : [];
  const reports = settings.length ? await C.all(q('InspectionReport').containedIn('inspectionSetting', settings)
    .equalTo('status', 'active').include('sku')) : [];
  // Inline inspection: each marked defect is a B-GRADE report of quantity 0, and each saved garment an InspectionSave
  // naming its reports' tempIds ("[t1, t2]"): B is its active defects, and A the loaded garments less those saved with
  // an active defect (a save counts while one of its reports is active, as the app counts it).
  const saves = settings.length ? await C.all(q('InspectionSave').containedIn('inspectionSetting', settings).include('styleSku')) : [];
  const active = new Set(reports.filter((r) => r.get('reportType') === 'B-GRADE').map((r) => r.get('tempId')));
  const bucket = {};
  settings.filter((s) => s.get('style') && s.get('inspectionType')).forEach((s) => {
    const key = `${s.get('inspectionType').id}|${s.get('style').id}`;
    (bucket[key] = bucket[key] || []).push(s);
  });
  const result = Object.values(bucket).map((list) => {
    const { style, type } = { style: list[0].get('style'), type: list[0].get('inspectionType') };
    const tags = list.map((s) => s.get('reportTag') || 0);
    const ids = new Set(list.map((s) => s.id));
    const perSku = {};
    const inline = type.get('name') === 'Inline Inspection';
    const row = (sku) => (perSku[sku.id] = perSku[sku.id] || { sku, pass: 0, defect: 0, points: 0, loading: 0 });
    reports.filter((r) => ids.has(r.get('inspectionSetting').id) && r.get('sku')).forEach((r) => {
      const d = row(r.get('sku'));
      const qty = r.get('quantity') || 0;
      if (r.get('reportType') === 'A-GRADE') d.pass += qty;
      if (r.get('reportType') === 'B-GRADE') { d.defect += inline ? 0 : qty; d.points += inline ? 1 : qty; }
      if (r.get('reportType') === 'LOADING-QUANTITY') d.loading += qty;
    });
    if (inline) {
      const garments = {};
      saves.filter((v) => ids.has(v.get('inspectionSetting').id) && v.get('styleSku')).forEach((v) => {
        const defects = (v.get('inspectionReports') || '').replace(/[[\]\s]/g, '').split(',').filter((t) => active.has(t)).length;
        if (!defects) return;
        row(v.get('styleSku')).defect += defects;
        garments[v.get('styleSku').id] = (garments[v.get('styleSku').id] || 0) + 1;
      });
      Object.values(perSku).forEach((d) => { d.pass = Math.max(d.loading - (garments[d.sku.id] || 0), 0); });
    }
    return {
      inspectionType: type.get('name'), inspectionTypeId: type.id, inspectionCount: list.length,
      reportTagCount: new Set(tags).size, minReportTag: Math.min(...tags), maxReportTag: Math.max(...tags),
      styleNo: style.get('styleNo'), styleId: style.id, inspectionDate: C.utc(from),
      inspectionDetails: Object.values(perSku).map((d) => ({
        sku: { id: d.sku.id, color: d.sku.get('color'), status: d.sku.get('status') !== false, size: d.sku.get('size'),
          sortOrder: d.sku.get('sortOrder') || 0, isDeleted: !!d.sku.get('isDeleted'), styleId: style.id },
        passQuantity: d.pass, defectPointQuantity: d.points, loadingQty: d.loading, defectQuantity: d.defect,
        defectQuantityRate: d.pass + d.defect ? Math.round((d.defect / (d.pass + d.defect)) * 10000) / 100 : 0,
      })),
    };
  });
  return { result };
});
