/*
 * Synchronises a submitted list of entities with the rows already stored. Each updateList fills a
 * template entity through a consumer and lists the matching rows. It then removes stored rows
 * whose ids are missing from the submitted list and saves or updates every submitted entity. Each
 * service result is ANDed into the returned boolean.
 */
package com.drarara.stuwork.bonus.util;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.tool.utils.CollectionUtil;

/**
 * 更新对象工具类
 */
public class UpdateUtil {

    /**
     * 获取需要删除的列表
     *
     * @param params 新的对象
     * @param dbs    原有的对象
     * @return 需要删除的ID
     */
    public static <T extends BasicEntity> List<Long> getDeleteList(List<T> params, List<T> dbs) {
        // 如果原来没有,则不需要删除
        if (CollectionUtil.isEmpty(dbs)) {
            // Arrays.asList over a zero-length array gives a fixed-size empty list, so callers
            // cannot add to it.
            return Arrays.asList(new Long[0]);
        }
        // 如果更新不存在;则全部为删除
        if (CollectionUtil.isEmpty(params)) {
            // With nothing submitted, every stored row's id is returned for removal.
            return dbs.stream().map(s -> s.getId()).collect(Collectors.toList());
        }
        // old对象在新更新对象中不存在；则为删除
        List<Long> updateIds = params.stream().map(s -> s.getId()).collect(Collectors.toList());
        // Example: stored ids 1, 2, 3 and submitted ids 2, null give deletions 1 and 3. New items
        // without an id never protect a stored row.
        return dbs.stream().filter(s -> !updateIds.contains(s.getId())).map(s -> s.getId()).collect(Collectors.toList());
    }

    /**
     * The consumer runs on the query template before the lookup and again on each submitted item
     * before saveOrUpdate, so both get the same fields set. Because &= does not short-circuit,
     * every call still runs after an earlier false result.
     */
    public static <T extends BasicEntity> boolean updateList(BasicService<T> service, List<T> params, T param, Consumer<T> consumer) {
        boolean result = true;
        // 更新逻辑 1差2,原有的被新的不存在-->需要删除;新的id为空-->新增
        // 1.查询出所有满足条件的原有对象
        consumer.accept(param);

        List<T> dbs = service.list(Condition.getQueryWrapper(param));
        // 删除
        List<Long> deleteList = UpdateUtil.getDeleteList(params, dbs);
        if (CollectionUtil.isNotEmpty(deleteList)) {
            result &= service.removeByIds(deleteList);
        }
        // 新增/更新
        if (CollectionUtil.isNotEmpty(params)) {
            for (T t : params) {
                consumer.accept(t);
                result &= service.saveOrUpdate(t);
            }
        }
        return result;
    }

    /**
     * 处理领域模型;主要是清洗无效数据
     *
     * @param queryConsumer       查询新对象的条件
     * @param saveConsumer        保存新对象的条件
     * @param queryConsumerReject 　没有通过对象
     */
    public static <T extends BasicEntity> boolean updateList(BasicService<T> service, List<T> params, T param, Consumer<T> queryConsumer, Consumer<T> saveConsumer, T paramReject, Consumer<T> queryConsumerReject) {
        // Query template and new items are filled by separate consumers here, and a second
        // template selects extra rows to remove.
        boolean result = true;
        // 更新逻辑 1差2,原有的被新的不存在-->需要删除;新的id为空-->新增
        // 1.查询出所有满足条件的原有对象
        queryConsumer.accept(param);

        List<T> dbs = service.list(Condition.getQueryWrapper(param));
        // 删除
        List<Long> deleteList = UpdateUtil.getDeleteList(params, dbs);
        if (CollectionUtil.isNotEmpty(deleteList)) {
            result &= service.removeByIds(deleteList);
        }

        // 删除-- 将没有通过的又全部删除
        queryConsumerReject.accept(paramReject);
        // Every row matching the reject template is removed, whether or not it appears in the
        // submitted list.
        List<T> dbsReject = service.list(Condition.getQueryWrapper(paramReject));
        if (dbsReject != null && dbsReject.size() > 0) {
            result &= service.removeByIds(dbsReject.stream().map(s->s.getId()).collect(Collectors.toList()));
        }

        // 新增/更新
        if (CollectionUtil.isNotEmpty(params)) {
            for (T t : params) {
                // Only new items, those with a null id, get saveConsumer applied before save.
                // Existing items go to updateById unchanged.
                if (t.getId() == null) {
                    saveConsumer.accept(t);
                    result &= service.save(t);
                } else {
                    result &= service.updateById(t);
                }
            }
        }
        return result;
    }

}
