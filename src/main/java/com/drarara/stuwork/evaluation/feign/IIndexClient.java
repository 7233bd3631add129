package com.drarara.stuwork.evaluation.feign;

import com.drarara.stuwork.evaluation.entity.Index;
import com.drarara.stuwork.evaluation.entity.IndexLibrary;
import com.drarara.stuwork.evaluation.vo.IndexVO;

import java.util.List;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 综合测评-指标表 Feign接口类
 *
 */
@FeignClient(
        value = "drarara-stuwork-evaluation"
)
public interface IIndexClient {

    /**
     * Every path below starts with this prefix, so changing it moves all six endpoints of this
     * client together.
     */
    String API_PREFIX = "/client";

    String GET_INDEX_LIST_BY_INDEX_TYPE = API_PREFIX + "/get-index-list-by-index-type";

    String GET_BY_ID = API_PREFIX + "/get-by-id";

    /**
     * The path reads get-id-by-id-list even though getListByIdList returns whole Index records.
     * Feign sends the list as repeated idList query parameters, such as idList=1&idList=2.
     */
    String GET_LIST_ID_LIST = API_PREFIX + "/get-id-by-id-list";

    String GET_ONE_INDEX_BY_ID = API_PREFIX + "/get-one-index-by-id";

    /**
     * Despite "one" in the name, getOneIndexByLibraryId returns a list of Index, one entry per
     * matching index.
     */
    String GET_ONE_INDEX_BY_LIBRARY_ID = API_PREFIX + "/get-one-index-by-library-id";

    String GET_COMMON_INDEX_LIBRARY = API_PREFIX + "/get-common-index-library";

    /**
     * ${@link List<Index>}
     * 根据指标类型获取指标列表
     * @param indexType 指标类型
     * @return List<Index>
     */
    @GetMapping(GET_INDEX_LIST_BY_INDEX_TYPE)
    R<List<Index>> getIndexListByIndexType(@RequestParam("indexType") String indexType);

    /**
     * ${@link Index}
     * 根据id获取指标
     * @param id 指标id
     * @return index
     */
    @GetMapping(GET_BY_ID)
    R<Index> getById(@RequestParam("id") Long id);

    /**
     * ${@link List<Index>}
     * 根据idList获取指标
     * @param idList 指标idList
     * @return index
     */
    @GetMapping(GET_LIST_ID_LIST)
    R<List<Index>> getListByIdList(@RequestParam("idList") List<Long> idList);

    /**
     * ${@link IndexVO}
     * 根据id获取指标
     * @param id 指标id
     * @param libraryId 指标库id
     * @return indexVO
     */
    @GetMapping(GET_ONE_INDEX_BY_ID)
    R<IndexVO> getOneIndexById(@RequestParam("id") Long id,
                               @RequestParam("libraryId") Long libraryId);

    /**
     * ${@link List<Index>}
     * 根据指标库id获取指标列表
     * @param libraryId 指标库id
     * @return List<Index>
     */
    @GetMapping(GET_ONE_INDEX_BY_LIBRARY_ID)
    R<List<Index>> getOneIndexByLibraryId (@RequestParam("libraryId") Long libraryId);

    /**
     * ${@link List<IndexLibrary>}
     * 获取公共指标库列表
     * @return List<IndexLibrary>
     */
    @GetMapping(GET_COMMON_INDEX_LIBRARY)
    R<List<IndexLibrary>> getCommonIndexLibrary();
}
