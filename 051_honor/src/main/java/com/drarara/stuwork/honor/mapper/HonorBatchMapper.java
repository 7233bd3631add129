/*
 * MyBatis mapper for HonorBatch rows. BaseMapper supplies generic single-table CRUD, and each
 * added method runs the mapped statement bound to its name. When the first argument is an IPage,
 * MyBatis-Plus pages the result. The @Param values fix the names the SQL reads, such as query,
 * roleId, ids and schoolYear.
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

public interface HonorBatchMapper extends BaseMapper<HonorBatch> {

    List<HonorBatchVO> selectHonorBatchPage(IPage page, HonorBatchVO honorBatch);

    List<HonorBatchVO> selectHonorBatchListVOPage(IPage page, @Param("query") HonorBatch honorBatch, @Param("roleId") String roleId);

    Integer selectTypeCountBatchId(Long id);

    /**
     * 根据批次ID查询引用类型关联
     * @param batchId 批次ID
     * @return List<HonorBatchRefType> 类型关联列表
     */
    List<HonorBatchRefType> selectRefTypesByBatchId(Long batchId);

    /**
     * 根据BatchRefType的ID查询该关联下的配额明细列表
     * @param query 包含batchRefTypeId的HonorBatchRefType对象
     * @return List<HonorQuotaDetail> 配额明细列表
     */
    List<HonorQuotaDetail> selectQuotaDetailsByBatchRefType(@Param("query") HonorBatchRefType query);

    /**
     * 根据批次ID查询批次详细信息（包含所有关联数据）
     * @param id 批次ID
     * @return HonorBatchVO 包含完整关联数据的批次信息
     */
    HonorBatchVO selectDetailById(Long id);

    /**
     * Unpaged counterpart that takes the same query and roleId names, so it returns the whole
     * matching list.
     */
    List<HonorBatchVO> getExportData(@Param("query") HonorBatchVO honorBatchVO, @Param("roleId") String roleId);

    /**
     * 根据ID列表查询荣誉批次信息（包含类型和分类信息）
     * @param ids 批次ID列表
     * @return List<HonorBatchVO> 荣誉批次信息列表
     */
    List<HonorBatchVO> selectByIds(@Param("ids") List<String> ids);

    /**
     * The Java argument currentYear is bound in SQL as schoolYear, not under its own name.
     */
    List<HonorBatchVO> selectHonorBatchesByHonorTypeAndSchoolYear(@Param("schoolYear") String currentYear, @Param("honorTypeId") Long honorTypeId, @Param("isQueryNotEnabled") String isQueryNotEnabled);

    /**
     * Single-object result: MyBatis returns null when no row matches and throws when the statement
     * yields more than one.
     */
    HonorBatch selectHonorBatchForMatching(@Param("schoolYear") String schoolYear,
                                           @Param("honorTypeId") Long honorTypeId,
                                           @Param("honorBatchId") Long honorBatchId);

    List<HonorBatch> getHandleBatchList();

}
