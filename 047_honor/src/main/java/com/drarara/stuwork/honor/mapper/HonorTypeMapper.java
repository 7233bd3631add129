package com.drarara.stuwork.honor.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.honor.entity.HonorType;
import com.drarara.stuwork.honor.vo.HonorTypeVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 荣誉类型表 Mapper 接口
 * </p>
 *
 */
public interface HonorTypeMapper extends BaseMapper<HonorType> {

    /**
     * 根据名字获取荣誉信息
     * @param query
     * @return
     */
    List<HonorType> selectHonorTypeList(@Param("query") HonorTypeVO query);

    /**
     * 根据父节点Id获取数据
     * @param page
     * @param query
     * @return
     */
    List<HonorTypeVO> selectHonorTypePage(IPage page, @Param("query") HonorTypeVO query);

    /**
     * 获取荣誉详情
     * @param query
     * @return
     */
    HonorTypeVO selectHonorTypeVODetail(@Param("query") HonorType query);

    /**
     * 获取所有启用的数据
     * @param roleId
     * @return
     */
    List<HonorType> getAllEnableData(@Param("roleId") String roleId);

    /**
     * 导出获取荣誉等级信息列表
     * @param query
     * @return
     */
    List<HonorTypeVO> getExportData(@Param("query") HonorTypeVO query);

    /**
     * 根据Id获取荣誉等级信息
     * @param ids
     * @return
     */
    List<HonorTypeVO> selectByIds(@Param("ids") List<String> ids);

    /**
     * 获取所有荣誉类型
     * @param query
     * @param schoolYear
     * @param studentNo
     * @return
     */
    List<HonorTypeVO> getAllHonorType(@Param("query") HonorTypeVO query,@Param("schoolYear") String schoolYear,@Param("studentNo") String studentNo);

    /**
     * 统计学生担任班长的数量
     * @param studentId
     * @return
     */
    Integer classMonitorCount(@Param("studentId")Long studentId);

    /**
     * 获取荣誉类型名字的数据
     * @param honorName
     * @return
     */
    HonorType getHonorByName(@Param("honorName") String honorName);

    /**
     * 该荣誉类型数据是否被使用
     * @param honorTypeId
     * @return
     */
    Integer batchRelationCount(@Param("honorTypeId") Long honorTypeId);

    /**
     * 获取互斥中学生拥有的荣誉
     * @param studentNo
     * @param schoolYear
     * @param acquiredHonorIds
     * @return
     */
    List<HonorType> getStudentAcquired(@Param("studentNo") String studentNo, @Param("schoolYear") String schoolYear, @Param("acquiredHonorIds") List<Long> acquiredHonorIds);

    /**
     * 查询父级荣誉数据中含有该荣誉名称的所有数据
     * @param honorType
     * @return
     */
    List<HonorType> getHonorsByHonorType(@Param("honorType") String honorType);

    /**
     * 通过荣誉类型获取荣誉详情数据
     * @param query
     * @return
     */
    List<HonorTypeVO> selectHonorTypeVOList(@Param("query") HonorTypeVO query);

    /**
     * 根据学号取出快照班级
     * @param studentNo
     * @return
     */
    String getClassIdSnapshotByStudentNo(@Param("studentNo") String studentNo);
}
