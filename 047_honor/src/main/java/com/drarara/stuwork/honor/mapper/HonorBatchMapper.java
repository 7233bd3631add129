/*
 * Mapper for HonorBatch. It adds paged and unpaged batch queries, usage counts and lookups of the
 * type links and quota details tied to a batch. Object filters reach their statements as "query",
 * and role-scoped queries also receive "roleId". Every IPage-first method is paginated by the
 * MyBatis-Plus plugin, which returns that page's records.
 */
package com.drarara.stuwork.honor.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.honor.entity.HonorBatch;
import com.drarara.stuwork.honor.entity.HonorBatchRefType;
import com.drarara.stuwork.honor.entity.HonorQuotaDetail;
import com.drarara.stuwork.honor.vo.HonorBatchVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * HonorBatch Mapper 接口
 * </p>
 *
 */
public interface HonorBatchMapper extends BaseMapper<HonorBatch> {

    /**
     * 自定义分页
     *
     * @param page
     * @param honorBatch
     * @return
     */
    List<HonorBatchVO> selectHonorBatchPage(IPage page, HonorBatchVO honorBatch);

    /**
     * 新分页(过滤专业权限)
     *
     * @param page
     * @param honorBatch
     * @param roleId
     * @return
     */
    List<HonorBatchVO> selectHonorBatchListVOPage(IPage page, @Param("query") HonorBatch honorBatch, @Param("roleId") String roleId);

    /**
     * 根据批次ID，判断是否已经被使用(查询使用批次的数量)
     *
     * @param batchId
     * @return
     */
    Integer selectTypeCountBatchId(Long batchId);

    /**
     * Returns every HonorBatchRefType linked to one batch. Each element has the type
     * selectQuotaDetailsByBatchRefType takes.
     */
    List<HonorBatchRefType> selectRefTypesByBatchId(Long batchId);

    /**
     * The whole link object is bound as "query", so the statement reads its fields as
     * query.<field>.
     */
    List<HonorQuotaDetail> selectQuotaDetailsByBatchRefType(@Param("query") HonorBatchRefType one);

    /**
     * Returns one object. If the statement matches more than one row, MyBatis throws rather than
     * choosing one.
     */
    HonorBatchVO selectDetailById(Long id);

    /**
     * Same "query"/"roleId" binding as the paged list, but without an IPage, so every matching row
     * is returned for export.
     */
    List<HonorBatchVO> getExportData(@Param("query") HonorBatchVO honorBatchVO, @Param("roleId") String roleId);

    /**
     * IDs arrive as strings under "ids" for the statement to iterate.
     */
    List<HonorBatchVO> selectByIds(@Param("ids") List<String> ids);
    List<HonorBatch> selectHonorBatchesByHonorTypeAndSchoolYear(@Param("schoolYear") String schoolYear, @Param("honorTypeId") Long honorTypeId);

    /**
     * Narrows the school-year and type lookup above by also binding honorBatchId. It returns a
     * single batch, so more than one matching row makes MyBatis throw.
     */
    HonorBatch selectHonorBatchForMatching(@Param("schoolYear") String schoolYear,  @Param("honorTypeId") Long honorTypeId, @Param("honorBatchId") Long honorBatchId);

    /**
     * 获取所有可处理的批次列表
     * @return
     */
    List<HonorBatch> getHandleBatchList();

}
