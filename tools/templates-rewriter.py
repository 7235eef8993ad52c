#!/usr/bin/env python3
"""Alias->real rewrites used by the templates part on the id-system files (run after makeupdata-rewriter.py):
the Rx result-holder dialect (ResultHolder = Observable, SingleResult = Single, reactive.OptionalResult = Maybe,
mapping.OptionalResult = Guava Optional) and the function aliases. Check each result by compiling."""
import re,sys
IMP={
 'reactive.ResultHolder':'io.reactivex.Observable','rx.ResultHolder':'io.reactivex.Observable',
 'reactive.SingleResult':'io.reactivex.Single','rx.SingleResult':'io.reactivex.Single',
 'reactive.OptionalResult':'io.reactivex.Maybe','mapping.OptionalResult':'com.google.common.base.Optional',
 'reactive.TaskScheduler':'io.reactivex.Scheduler',
 'app.functions.ResultMapper':'io.reactivex.functions.Function','mapping.ResultMapper':'io.reactivex.functions.Function',
 'functions.ResultMapper':'io.reactivex.functions.Function',
 'com.renvivel.thirdparty.io.reactivex.functions.Function':'io.reactivex.functions.Function',
 'app.rx.RxBiConsumer':'io.reactivex.functions.BiConsumer','callbacks.RxBiConsumer':'io.reactivex.functions.BiConsumer',
 'functions.ThrowingPredicate':'io.reactivex.functions.Predicate','collections.ListTransforms':'com.google.common.collect.Lists',
 'collect.MultiValueMap':'com.google.common.collect.Multimap','collect.MultiValueMaps':'com.google.common.collect.ArrayListMultimap',
 'collect.SetValuedMap':'com.google.common.collect.SetMultimap','collect.SetValuedMaps':'com.google.common.collect.HashMultimap',
 'collect.ChainedIterable':'com.google.common.collect.FluentIterable','collect.ListFactory':'com.google.common.collect.ImmutableList',
 'collect.SetFactory':'com.google.common.collect.Sets','checks.Checks':'com.google.common.base.Preconditions',
 'util.Log':'app.prefs.Logger2','ioutil.IoUtils':'app.io.IoUtils','itemtype.ItemType':'feature.FeatureType',
 'com.renvivel.perfectlib.fennero.camera.SourceType':'com.renvivel.perfectlib.fennero.camera.PaletteSourceType',
 'makeuptemplate.PatternTemplate':'makeup.template.ItemTemplate',
 'reactive.CompletableJob':'io.reactivex.Completable','reactive.CompletableJobSource':'io.reactivex.CompletableSource',
 'reactive.JobStream':'io.reactivex.Observable','reactive.SingleJob':'io.reactivex.Single','reactive.SingleJobSource':'io.reactivex.SingleSource',
 'functions.Action':'io.reactivex.functions.Action','functions.Consumer':'io.reactivex.functions.Consumer',
 'functionutil.Functions':'io.reactivex.internal.functions.Functions',
 'util.Lists':'app.prefs.CollectionUtils','util.Logger':'app.prefs.Logger2','serialization.GsonHolder':'json.GsonHolder',
}
# The mappers that FluentIterable.transform and Lists.transform take are Guava functions (fixed by hand after the run:
# ComponentIdMapper, ComponentDataMapper, ComponentStatusMapper, PairMapper, TextureGuidMapper, PatternGuidMapper).
def body_rules(imports):
    r=[(r'\bResultHolder\b','Observable'),(r'\bSingleResult\b','Single'),(r'\bTaskScheduler\b','Scheduler'),
       (r'\bResultMapper\b','Function'),(r'\bRxBiConsumer\b','BiConsumer'),(r'\bThrowingPredicate\b','Predicate'),
       (r'\.fromItems\(','.fromIterable('),(r'\.flatMapStreams\(','.flatMap('),(r'\.collectList\(\)','.toList()'),
       (r'\.chain\(','.flatMap('),(r'\.toOptionalResult\(\)','.toMaybe()'),(r'\.toSingleResult\(\)','.toSingle()'),
       (r'\.runOn\(','.observeOn('),(r'\.mapValue\(','.map('),(r'\.toMultiStream\(\)','.toObservable()'),
       (r'\.filterItems\(','.filter('),(r'\.flatMapMaybes\(','.flatMapMaybe('),(r'\.flatMapSingles\(','.flatMapSingle('),
       (r'\.collect\(new ','.collectInto(new '),(r'\bSingle\.of\(','Single.just('),(r'\bListTransforms\.transform\(','Lists.transform(')]
    if 'collect.MultiValueMap' in imports:
        r+=[(r'\bMultiValueMaps\.newListBacked\(\)','ArrayListMultimap.create()'),(r'\bSetValuedMaps\.newHashBacked\(\)','HashMultimap.create()'),
            (r'\bMultiValueMap<','Multimap<'),(r'\bSetValuedMap<','SetMultimap<'),(r'\bChainedIterable\.from\(','FluentIterable.from('),
            (r'\bListFactory\.listOf\(','ImmutableList.of('),(r'\bSetFactory\.newSet\(','Sets.newHashSet('),
            (r'\bChecks\.checkState\(','Preconditions.checkState('),(r'\bLog\.','Logger2.')]
    if 'reactive.CompletableJob' in imports:
        r+=[(r'\bCompletableJobSource\b','CompletableSource'),(r'\bCompletableJob\b','Completable'),(r'\bSingleJobSource\b','SingleSource'),
            (r'\bSingleJob\b','Single'),(r'\bJobStream\b','Observable')]
    if 'itemtype.ItemType' in imports: r.append((r'\bItemType\b','FeatureType'))
    if 'com.renvivel.perfectlib.fennero.camera.SourceType' in imports: r.append((r'\bSourceType\b','PaletteSourceType'))
    if 'makeuptemplate.PatternTemplate' in imports:
        r+=[(r'\bPatternTemplate\.MaskGroup\b','ItemTemplate.PatternMask'),(r'\bPatternTemplate\.Mask\b','ItemTemplate.MaskEntry'),
            (r'\bPatternTemplate\b','ItemTemplate')]
    if 'util.Lists' in imports: r.append((r'\bLists\.isEmpty\(','CollectionUtils.isEmpty('))
    if 'util.Logger' in imports: r.append((r'\bLogger\.','Logger2.'))
    if 'reactive.OptionalResult' in imports: r.append((r'\bOptionalResult\b','Maybe'))
    if 'mapping.OptionalResult' in imports: r.append((r'\bOptionalResult\b','Optional'))
    return r
for f in sys.argv[1:]:
    s=open(f).read(); o=s
    imports=set(re.findall(r'^import\s+([\w.]+)\s*;',s,re.M))
    s=re.sub(r'^import\s+([\w.]+)\s*;',lambda m:'import %s;'%IMP.get(m.group(1),m.group(1)),s,flags=re.M)
    idx=[m.end() for m in re.finditer(r'^import .*;$',s,re.M)]
    cut=idx[-1] if idx else 0
    b=s[cut:]
    for r,p in body_rules(imports): b=re.sub(r,p,b)
    s=s[:cut]+b
    seen=set(); out=[]
    for line in s.split('\n'):
        if line.startswith('import '):
            if line in seen: continue
            seen.add(line)
        out.append(line)
    s='\n'.join(out)
    if s!=o: open(f,'w').write(s); print('rw',f)
