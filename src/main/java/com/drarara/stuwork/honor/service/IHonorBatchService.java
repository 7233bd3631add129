package com.drarara.stuwork.honor.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.honor.entity.HonorBatch;
import com.drarara.stuwork.honor.excel.template.ExportHonorBatchTemplate;
import com.drarara.stuwork.honor.vo.HonorBatchVO;
import com.drarara.stuwork.support.entity.BatchApproveTime;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 *  服务类
 */
public interface IHonorBatchService extends BasicService<HonorBatch> {

	/**
	 * 自定义分页查询
	 *
	 * @param page
	 * @param honorBatchVO
	 * @return
	 */
	IPage<HonorBatchVO> selectHonorBatchPage(IPage<HonorBatchVO> page, HonorBatchVO honorBatchVO);

	/**
	 * 学生端查询页面
	 *
	 * @param page
	 * @param honorBatchVO
	 * @return
	 */
	IPage<HonorBatchVO> selectHonorBatchListVOPage(IPage<HonorBatchVO> page, HonorBatch honorBatchVO);

    /**
     * 根据ID主键查询详情
     *
     * @param id
     * @return
     */
    HonorBatchVO selectDetailById(Long id);

	/**
	 * 新增或修改
	 *
	 * @param honorBatchVO
	 * @return
	 */
	boolean customSave(HonorBatchVO honorBatchVO);

	/**
	 * 通过唯一标识 ID 集合删除
	 *
	 * @param ids
	 * @return
	 */
	R removeByIds(List<Long> ids);

	/**
	 * 查询批次的申请数量
	 *
	 * @param batchId
	 * @return
	 */
	int applyCount(Long batchId);

	/**
	 * 导出数据
	 *
	 * @param honorBatchVO
	 * @return
	 */
	List<ExportHonorBatchTemplate> getExportData(HonorBatchVO honorBatchVO);

    /**
     * 根据年份、评奖类型查询可用的批次
     *
     * @param schoolYear
     * @param honorTypeId
     * @return
     */
	List<HonorBatch> selectHonorBatchesByHonorTypeAndSchoolYear(String schoolYear, Long honorTypeId);

    /**
     * 根据年份、评奖类型查询、不包含自己这一条数据
     *
     * @param schoolYear
     * @param honorTypeId
     * @param honorBatchId
     * @return
     */
	HonorBatch selectHonorBatchForMatching(String schoolYear, Long honorTypeId, Long honorBatchId);

    /**
     * 查询待处理批次列表
     *
     * @return
     */
	List<HonorBatch> getHandleBatchList();

	/**
	 * 分配名额
	 *
	 * @param honorBatchVO
	 * @return
	 */
	boolean allocation(HonorBatchVO honorBatchVO);

	/**
	 * 根据荣誉类型id获取节点信息
	 *
	 * @param honorTypeId
	 * @return
	 */
	R<Map<String, Object>> getNodeListByTypeId(String honorTypeId);

    /**
     * 查询批次时间分配
     *
     * @param batchApproveTime
     * @return
     */
	List<BatchApproveTime> getBatchApproveTimeList(BatchApproveTime batchApproveTime);
}
