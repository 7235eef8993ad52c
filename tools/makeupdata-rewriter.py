#!/usr/bin/env python3
"""Alias->real rewrites used by the makeupdata part, run after /work/wt/perfectlib-rewriter.py on pending files:
imports and body names for the logger, DB helpers (CursorHelper/IndexSqlBuilder), Gson holder, request layer
(HttpRequest2/Provider/RequestTask/DomainManager.ApiPath), Rx/Guava aliases. Check each result by compiling."""
import re,sys
IMP={
 'app.network.ParamsProvider':'app.network.Provider','app.prefs.RequestParams':'app.prefs.HttpRequest2','app.network.Downloader':'app.network.RequestTask',
 'app.domain.DomainLoader':'domain.DomainLoader','app.domain.ApiConfig':'domain.DomainManager','app.locale.CountryParams':'region.RegionUtils',
 'app.rx.Vtos':'io.reactivex.Single','app.schedule.SchedulerFactory':'io.reactivex.schedulers.Schedulers','scheduling.SchedulerFactory':'io.reactivex.schedulers.Schedulers','schedulers.SchedulerFactory':'io.reactivex.schedulers.Schedulers',
 'threading.ThreadFactories':'executors.ThreadFactorySpec','reactive.Scheduler':'io.reactivex.Scheduler',

 'json.AttributeValue':'com.google.gson.JsonElement','accessory.AttributeValue':'com.google.gson.JsonElement',
 'common.Logger2':'app.prefs.Logger2','util.Logger2':'app.prefs.Logger2','Utility.Logger2':'app.prefs.Logger2',
 'common.ThrowableWrapper':'app.prefs.ExceptionWrapper','app.prefs.ThrowableWrapper':'app.prefs.ExceptionWrapper','util.ThrowableWrapper':'app.prefs.ExceptionWrapper',
 'global.AppContextHolder':'app.runtime.AppRuntime','app.context.AppContextHolder':'app.runtime.AppRuntime',
 'io.CursorCloser':'app.io.IoUtils','app.io.CursorCloser':'app.io.IoUtils','io.IoUtils':'app.io.IoUtils',
 'app.sqlite.CursorHelper':'db.CursorHelper','app.database.CursorHelper':'db.CursorHelper','dbutil.DbUtils':'db.CursorHelper',
 'app.sqlite.IndexSqlBuilder':'app.database.IndexSqlBuilder','dbutil.IndexSqlBuilder':'app.database.IndexSqlBuilder','storage.IndexFactory':'app.database.IndexSqlBuilder',
 'app.version.AppVersionInfo':'prefs.AppVersionInfo',
 'optional.OptionalValue':'com.google.common.base.Optional','support.ResultHolder':'com.google.common.base.Optional','result.ResultHolder':'com.google.common.base.Optional',
 'app.multimap.QueryBuilder':'com.google.common.collect.FluentIterable','app.multimap.ListUtils':'com.google.common.collect.Iterables',
 'app.multimap.StringListMultimap':'com.google.common.collect.ArrayListMultimap',
 'jsonutil.GsonProvider':'json.GsonHolder','app.sdkinit.JsonConverterHolder':'json.GsonHolder',
 'reflect.TypeToken':'com.google.gson.reflect.TypeToken',
 'app.text.StringUtil':'Texts.StringUtil',
 'threading.ErrorReporter':'app.common.ErrorReporter','reporting.ErrorReporter':'app.common.ErrorReporter','debug.ErrorReporter':'app.common.ErrorReporter','errors.ErrorReporter':'app.common.ErrorReporter','checks.ErrorReporter':'app.common.ErrorReporter','diagnostics.ErrorReporter':'app.common.ErrorReporter',
 'storage.ColumnUtil':'db.CursorHelper','database.ColumnUtil':'db.CursorHelper','app.db.ColumnUtil':'db.CursorHelper','dbutil.ColumnUtil':'db.CursorHelper','db.ColumnUtil':'db.CursorHelper','app.threads.ThreadChecks':'app.common.ErrorReporter',
 'stream.Pipeline':'io.reactivex.Observable','stream.DataStream':'io.reactivex.Observable','app.version.AppVersionInfo':'prefs.AppVersionInfo',
 'database.Schema.Columns':'db.Schema.Columns',
 'static support.Checks.checkArgument':'static com.google.common.base.Preconditions.checkArgument',
 'nail.annotation.NameAlias':'com.google.gson.annotations.SerializedName','nail.annotation.SerializedName2':'com.google.gson.annotations.SerializedName','app.json.annotations.SerializedName2':'com.google.gson.annotations.SerializedName',
 'app.prefs.ResultHolder':'com.google.common.base.Optional','app.util.ResultHolder':'com.google.common.base.Optional',
}
BODY=[
 (r'\bParamsProvider\b','Provider'),(r'\bRequestParams\b','HttpRequest2'),(r'\bDownloader\.RequestBuilder\b','RequestTask.RequestBuilder'),
 (r'\bApiConfig\.Urls\.get([A-Z])(\w*)Url\(',lambda m:'DomainManager.ApiPath.'+m.group(1).lower()+m.group(2)+'('),
 (r'\bApiConfig\.addCommonParams\(','DomainManager.prepare('),(r'\bDomainManager\.appendDefaultParams\(','DomainManager.prepare('),
 (r'\bCountryParams\.','RegionUtils.'),(r'\bVtos<','Single<'),(r'\bSchedulerFactory\.io\(\)','Schedulers.io()'),(r'\bSchedulerFactory\.fromExecutor\(','Schedulers.from('),
 (r'(\bparams\w*)\.add(Param)?\(',r'\1.put('),

 (r'\bModuleConfig\.supportProductHandler\b','ModuleConfig.SUPPORT_PRODUCT_HANDLER'),
 (r'\bGsonHolder\.(GSON|parser)\b','GsonHolder.gson'),(r'\bAttributeValue\b','JsonElement'),(r'\bJson\.JsonObjectBuilder\b','JsonObject'),(r'\bJson\.JsonArrayBuilder\b','JsonArray'),
 (r'\bColumnUtil\.','CursorHelper.'),(r'\bThreadChecks\.checkThread\(','ErrorReporter.check('),(r'\bErrorReporter\.flush\(','ErrorReporter.check('),
 (r'\bIdUsageStore\.IdType\b','IdUsageStore.IdUsageType'),(r'\bAppVersionInfo\.setVersion\(','AppVersionInfo.setVersionName('),
 (r'\bDataStream\.from\(','Observable.fromIterable('),(r'\bPipeline\b','Observable'),(r'\.toList\(\)\s*\.get\(\)','.toList().blockingGet()'),
 (r'\bThrowableWrapper\.wrap\(','ExceptionWrapper.wrap('),
 (r'\bAppContextHolder\.getContext\(','AppRuntime.getContext('),
 (r'\bCursorCloser\.closeStreams\(','IoUtils.closeQuietly('),(r'\bCursorCloser\.closeCursor\(','IoUtils.close('),(r'\bCursorCloser\.','IoUtils.'),
 (r'\bDbUtils\.','CursorHelper.'),(r'\bIndexFactory\.','IndexSqlBuilder.'),
 (r'\bOptionalValue\b','Optional'),(r'\bResultHolder\b','Optional'),
 (r'\bQueryBuilder\b','FluentIterable'),(r'\bListUtils\.concat\(','Iterables.concat('),(r'\bStringListMultimap\b','ArrayListMultimap'),
 (r'\bGsonProvider\b','GsonHolder'),(r'\bJsonConverterHolder\b','GsonHolder'),
 (r'@NameAlias\b','@SerializedName'),(r'@SerializedName2\b','@SerializedName'),
]
for f in sys.argv[1:]:
    s=open(f).read(); o=s
    def imp(m):
        st,q=m.group(1) or '',m.group(2)
        key=(st+q).strip() if st else q
        if key in IMP: return f'import {IMP[key]};' if st and IMP[key].startswith('static') else f'import {st}{IMP[key]};' if not IMP[key].startswith('static') else f'import {IMP[key]};'
        return m.group(0)
    s=re.sub(r'^import\s+(static\s+)?([\w.]+)\s*;',imp,s,flags=re.M)
    idx=[m.end() for m in re.finditer(r'^import .*;$',s,re.M)]
    cut=idx[-1] if idx else 0
    b=s[cut:]
    for r,p in BODY: b=re.sub(r,p,b)
    s=s[:cut]+b
    seen=set(); out=[]
    for line in s.split('\n'):
        if line.startswith('import '):
            if line in seen: continue
            seen.add(line)
        out.append(line)
    s='\n'.join(out)
    if s!=o: open(f,'w').write(s); print('rw',f)
