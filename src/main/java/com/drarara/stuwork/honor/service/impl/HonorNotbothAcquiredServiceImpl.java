/*
 * Manages "not both acquired" honor settings: one parent row per acquired honor type, plus child
 * rows, kept through the unavailable-honor service, that name honor types which cannot be held
 * together with it. Saving creates the parent and its children. Modifying compares the requested
 * children with the stored ones, and deleting marks both parents and children as deleted.
 * checkHonorApplicable reads these settings in reverse: it finds the acquired types tied to a
 * given type, then asks the honor type service whether the student already holds any of them in
 * the given evaluation year.
 */
package com.drarara.stuwork.honor.service.impl;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.honor.entity.HonorNotbothAcquired;
import com.drarara.stuwork.honor.entity.HonorNotbothUnavail;
import com.drarara.stuwork.honor.entity.HonorType;
import com.drarara.stuwork.honor.mapper.HonorNotbothAcquiredMapper;
import com.drarara.stuwork.honor.service.IHonorNotbothAcquiredService;
import com.drarara.stuwork.honor.service.IHonorNotbothUnavailService;
import com.drarara.stuwork.honor.service.IHonorTypeService;
import com.drarara.stuwork.honor.vo.HonorNotbothAcquiredQueryParamVO;
import com.drarara.stuwork.honor.vo.HonorNotbothAcquiredVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.api.ResultCode;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 荣誉不可兼得设置 服务实现类
 */
@Service
@AllArgsConstructor
public class HonorNotbothAcquiredServiceImpl extends BasicServiceImpl<HonorNotbothAcquiredMapper, HonorNotbothAcquired> implements IHonorNotbothAcquiredService {
    /**
     * Used to fetch honor type names for error messages and to find the honors a student has
     * already acquired.
     */
    private IHonorTypeService honorTypeService;
    private IHonorNotbothUnavailService honorNotbothUnavailService;
    /**
     * Remote client used only to turn a student number into the student record.
     */
    private IStudentClient studentClient;

    @Override
    public IPage<HonorNotbothAcquiredVO> selectHonorNotbothAcquiredPage(IPage<HonorNotbothAcquiredVO> page, HonorNotbothAcquiredQueryParamVO honorNotbothAcquiredQueryParamVO) {
        return page.setRecords(baseMapper.selectHonorNotbothAcquiredPage(page, honorNotbothAcquiredQueryParamVO));
    }

    @Override
    public HonorNotbothAcquiredVO selectHonorNotbothAcquiredDetail(HonorNotbothAcquired honorNotbothAcquired) {
        return baseMapper.selectHonorNotbothAcquiredDetail(honorNotbothAcquired);
    }

    /**
     * Rolls back on checked exceptions and errors as well as runtime ones, so a failure in the
     * child insert also undoes the parent insert.
     */
    @Transactional(readOnly = false, rollbackFor = {Exception.class, Error.class})
    @Override
    public boolean saveSetting(HonorNotbothAcquiredVO honorNotbothAcquiredVO) {
        // Both asserts throw before any query if the acquired type ID is null or the child list is
        // null or empty.
        Assert.notNull(honorNotbothAcquiredVO.getAcquiredHonorTypeId());
        Assert.notEmpty(honorNotbothAcquiredVO.getUnavailVOList());
        // Only one live (is_deleted 0) setting per acquired honor type is allowed. If one exists,
        // the call fails with the type's name, or without it when the type itself is gone.
        HonorNotbothAcquired honorNotbothAcquired = this.getOne(Wrappers.<HonorNotbothAcquired>lambdaQuery().eq(HonorNotbothAcquired::getAcquiredHonorTypeId, honorNotbothAcquiredVO.getAcquiredHonorTypeId()).eq(HonorNotbothAcquired::getIsDeleted, 0));
        if (honorNotbothAcquired != null && honorNotbothAcquired.getId() != null) {
            HonorType honorType = honorTypeService.getOne(Wrappers.<HonorType>lambdaQuery().eq(HonorType::getId, honorNotbothAcquiredVO.getAcquiredHonorTypeId()).eq(HonorType::getIsDeleted, 0));
            throw new RuntimeException("荣誉项目" + (honorType == null ? "" : ("(" + honorType.getName() + ")")) + "已经添加过不可兼得设置");
        }
        // The candidate child type IDs go to the mapper together with the acquired type, and any
        // ID the mapper returns is left out of the save.
        List<Long> sonHonorProIds = honorNotbothAcquiredVO.getUnavailVOList().stream().map(HonorNotbothUnavail::getUnavailHonorTypeId).collect(Collectors.toList());
        List<Long> excludeHonorProIds = baseMapper.searchExcludeUnavailHonorProIds(sonHonorProIds, honorNotbothAcquiredVO.getAcquiredHonorTypeId());
        List<HonorNotbothUnavail> toSaveHonorNotbothUnavails = new ArrayList<>();
        // The parent ID copied here from the VO is later replaced by saveAll with the new parent's
        // generated ID.
        honorNotbothAcquiredVO.getUnavailVOList().forEach(honorNotbothUnavailVO -> {
            if (!excludeHonorProIds.contains(honorNotbothUnavailVO.getUnavailHonorTypeId())) {
                toSaveHonorNotbothUnavails.add(new HonorNotbothUnavail() {{
                    setHonorNotbothAcquiredId(honorNotbothUnavailVO.getHonorNotbothAcquiredId());
                    setUnavailHonorTypeId(honorNotbothUnavailVO.getUnavailHonorTypeId());
                    setIsDeleted(0);
                    setCreateUser(AuthUtil.getUserId());
                    setCreateTime(new Date());
                }});
            }
        });
        // When every candidate is excluded, no parent row is written either, and the method still
        // returns true.
        if (toSaveHonorNotbothUnavails.size() > 0) {
            HonorNotbothAcquired honorNotbothAcquiredToSave = new HonorNotbothAcquired() {{
                setAcquiredHonorTypeId(honorNotbothAcquiredVO.getAcquiredHonorTypeId());
                setIsDeleted(0);
                setCreateUser(AuthUtil.getUserId());
                setCreateTime(new Date());
            }};
            // save must run first so the generated parent ID exists before the children are linked
            // to it.
            this.save(honorNotbothAcquiredToSave);
            honorNotbothUnavailService.saveAll(toSaveHonorNotbothUnavails, honorNotbothAcquiredToSave.getId());
        }
        return true;
    }

    @Transactional(readOnly = false, rollbackFor = {Exception.class, Error.class})
    @Override
    public boolean logicalDeleteByIds(List<Long> toLongList) {
        Assert.notEmpty(toLongList);
        List<Long> honorNotbothUnavailIds = new ArrayList<>();
        // Collects the IDs of every child of each given parent; parents with no children (or a
        // null result) add nothing.
        for (Long honorNotbothAcquired : toLongList) {
            List<HonorNotbothUnavail> honorNotbothUnavails = honorNotbothUnavailService.selectUnavailsByParentId(honorNotbothAcquired);
            if (honorNotbothUnavails != null && honorNotbothUnavails.size() > 0) {
                honorNotbothUnavails.forEach(honorNotbothUnavail -> {
                    honorNotbothUnavailIds.add(honorNotbothUnavail.getId());
                });
            }
        }
        // Parents and children are marked deleted in the same transaction; the child ID list may
        // be empty.
        this.deleteLogic(toLongList);
        honorNotbothUnavailService.deleteLogic(honorNotbothUnavailIds);
        return true;
    }

    /**
     * Requires a live setting for the acquired type whose ID equals the VO's ID; otherwise it
     * throws, naming the type when it can be found.
     */
    @Override
    @Transactional(readOnly = false, rollbackFor = {Exception.class, Error.class})
    public boolean modifyHonorNotbothAcquiredVO(HonorNotbothAcquiredVO honorNotbothAcquiredVO) {
        HonorNotbothAcquired honorNotbothAcquired = this.getOne(Wrappers.<HonorNotbothAcquired>lambdaQuery().eq(HonorNotbothAcquired::getAcquiredHonorTypeId, honorNotbothAcquiredVO.getAcquiredHonorTypeId()).eq(HonorNotbothAcquired::getIsDeleted, 0));
        HonorType honorType = honorTypeService.getOne(Wrappers.<HonorType>lambdaQuery().eq(HonorType::getId, honorNotbothAcquiredVO.getAcquiredHonorTypeId()).eq(HonorType::getIsDeleted, 0));
        if (honorNotbothAcquired == null || honorNotbothAcquired.getId() == null) {
            throw new RuntimeException("荣誉项目" + (honorType == null ? "" : ("(" + honorType.getName() + ")")) + "尚未添加过不可兼得设置，请先添加不可兼得设置");
        }
        if (honorNotbothAcquiredVO.getId().longValue() != honorNotbothAcquired.getId().longValue()) {
            throw new RuntimeException("荣誉项目" + (honorType == null ? "" : ("(" + honorType.getName() + ")")) + "设置信息的记录ID与传入的记录ID不一致");
        }
        // Children are compared by honor type ID, not by row ID.
        List<HonorNotbothUnavail> honorNotbothUnavails = honorNotbothUnavailService.selectUnavailsByParentId(honorNotbothAcquiredVO.getId());
        List<Long> honorTypeIds = honorNotbothUnavails.stream().map(HonorNotbothUnavail::getUnavailHonorTypeId).collect(Collectors.toList());
        List<Long> toRemoveIds = new ArrayList<>();
        List<HonorNotbothUnavail> toSaveList = new ArrayList<>();
        List<Long> existsIds = new ArrayList<>();
        // Each requested type not yet stored becomes a new row under the stored parent; types
        // already stored are noted in existsIds.
        honorNotbothAcquiredVO.getUnavailVOList().stream().forEach(unavail -> {
            if (!honorTypeIds.contains(unavail.getUnavailHonorTypeId())) {
                toSaveList.add(new HonorNotbothUnavail() {{
                    setHonorNotbothAcquiredId(honorNotbothAcquired.getId());
                    setUnavailHonorTypeId(unavail.getUnavailHonorTypeId());
                    setIsDeleted(0);
                    setCreateUser(AuthUtil.getUserId());
                    setCreateTime(new Date());
                }});
            } else {
                existsIds.add(unavail.getUnavailHonorTypeId());
            }
        });
        // Stored children whose type is missing from the request are marked deleted. Example:
        // stored types {A, B} and requested {B, C} put C in toSaveList and B in existsIds, so only
        // A's row is removed.
        if (honorNotbothUnavails != null && honorNotbothUnavails.size() > 0) {
            honorNotbothUnavails.forEach(honorNotbothUnavail -> {
                if (!existsIds.contains(honorNotbothUnavail.getUnavailHonorTypeId())) {
                    toRemoveIds.add(honorNotbothUnavail.getId());
                }
            });
        }
        if (toRemoveIds.size() > 0) {
            honorNotbothUnavailService.deleteLogic(toRemoveIds);
        }
        // New children go through the same mapper exclusion check as in saveSetting, and the
        // survivors are rebuilt with fresh audit fields.
        if (toSaveList.size() > 0) {
            List<Long> sonHonorProIds = toSaveList.stream().map(HonorNotbothUnavail::getUnavailHonorTypeId).collect(Collectors.toList());
            List<Long> excludeHonorProIds = baseMapper.searchExcludeUnavailHonorProIds(sonHonorProIds, honorNotbothAcquiredVO.getAcquiredHonorTypeId());
            List<HonorNotbothUnavail> toSaveHonorNotbothUnavails = new ArrayList<>();
            toSaveList.forEach(honorNotbothUnavail -> {
                if (!excludeHonorProIds.contains(honorNotbothUnavail.getUnavailHonorTypeId())) {
                    toSaveHonorNotbothUnavails.add(new HonorNotbothUnavail() {{
                        setHonorNotbothAcquiredId(honorNotbothUnavail.getHonorNotbothAcquiredId());
                        setUnavailHonorTypeId(honorNotbothUnavail.getUnavailHonorTypeId());
                        setIsDeleted(0);
                        setCreateUser(AuthUtil.getUserId());
                        setCreateTime(new Date());
                    }});
                }
            });
            if (toSaveHonorNotbothUnavails.size() > 0) {
                // saveBatch is called directly because the parent ID was already set from the
                // stored parent.
                honorNotbothUnavailService.saveBatch(toSaveHonorNotbothUnavails);
            }
        }
        return true;
    }

    /**
     * 检测学生荣誉适用性，根据学生是否已获得与该荣誉不可兼得的荣誉来判定
     *
     * @return code为成功时表示可以获得该荣誉，为内部异常时表示不可以获得，msg中给出理由
     */
    @Override
    public R checkHonorApplicable(String studentNo, String honorTypeId, String evaluateYear) {
        // Throws if the student or a live honor type cannot be found, or if either lookup returns
        // a null list. Otherwise it returns an R whose code gives the outcome and whose message
        // gives the reason.
        R<StudentDTO> studentR = studentClient.getStudentByNo(studentNo);
        if (studentR == null || studentR.getData() == null || studentR.getData().getId() == null) {
            throw new RuntimeException("学号(" + studentNo + ")查询不到对应的学生信息)");
        }
        // Long.valueOf throws NumberFormatException for a type ID that is not numeric.
        HonorType honorType = honorTypeService.getOne(Wrappers.<HonorType>lambdaQuery()
                .eq(HonorType::getId, Long.valueOf(honorTypeId)).eq(HonorType::getIsDeleted, 0));
        if (honorType == null || honorType.getId() == null) {
            throw new RuntimeException("未查询到传入的荣誉类型ID的数据");
        }
        int code = ResultCode.SUCCESS.getCode();
        StringBuffer msg = new StringBuffer("当前学生(" + studentR.getData().getStudentName() + ")");
        // Reverse lookup: finds the acquired honor types whose setting lists this type as
        // unavailable.
        List<Long> acquiredHonorIds = baseMapper.selectAcquiredHonorIdsByUnavailHonorId(Long.valueOf(honorTypeId));
        if (acquiredHonorIds == null) {
            throw new RuntimeException("查询当前荣誉的不可兼得设置异常");
        }
        // With no such setting, the student is eligible and their honors are never checked.
        if (acquiredHonorIds.size() <= 0) {
            msg.append("可以获得荣誉(" + honorType.getName() + ")");
        } else {
            // Queried by the student number from the fetched record, limited to the evaluation
            // year and the conflicting types.
            List<HonorType> hasAcquiredHonor = honorTypeService.getStudentAcquired(studentR.getData().getStudentNo(), evaluateYear, acquiredHonorIds);
            if (hasAcquiredHonor == null) {
                throw new RuntimeException("查询当前学生已经获得过的不可兼得的荣誉信息异常");
            }
            if (hasAcquiredHonor.size() > 0) {
                // Ineligibility is reported through the INTERNAL_SERVER_ERROR code inside a
                // returned R rather than by an exception. The message lists the conflicting honor
                // names joined by commas.
                code = ResultCode.INTERNAL_SERVER_ERROR.getCode();
                msg.append("不可以获得荣誉(" + honorType.getName() + ")，因为该学生已经获得了荣誉(" + StrUtil.join(",", hasAcquiredHonor.stream().map(HonorType::getName).collect(Collectors.toList())) + ")");
            } else {
                msg.append("可以获得荣誉(" + honorType.getName() + ")");
            }
        }
        return R.data(code, msg.toString());
    }


}
