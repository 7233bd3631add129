/*
 * Manages social support application details. The save path checks that the chosen level belongs
 * to the item, takes the amount from that level and rejects a second application by the same
 * student for the same item and school year. Per-student listings can add translated names and
 * head counts, and the tutor statistics merge per-level counts into each class row map as extra
 * keys. The import help pairs item-grade combinations with school years row by row, and the import
 * copies template rows into entities with a fixed approval status.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.feign.IClassTeacherClient;
import com.drarara.stuwork.support.entity.SocialApplyDetail;
import com.drarara.stuwork.support.entity.SupportLevel;
import com.drarara.stuwork.support.excel.template.SocialSupportTemplate;
import com.drarara.stuwork.support.mapper.SocialApplyDetailMapper;
import com.drarara.stuwork.support.service.ISocialApplyDetailService;
import com.drarara.stuwork.support.service.ISocialItemService;
import com.drarara.stuwork.support.service.ISupportLevelService;
import com.drarara.stuwork.support.vo.SocialApplyDetailVO;
import com.drarara.stuwork.support.vo.SupportItemGradeVO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springframework.stereotype.Service;

/**
 * 社会资助申请明细 服务实现类
 *
 */
@Service
@AllArgsConstructor
@Slf4j
public class SocialApplyDetailServiceImpl extends BasicServiceImpl<SocialApplyDetailMapper, SocialApplyDetail> implements ISocialApplyDetailService {

    private ISocialItemService socialItemService;

    private IClassTeacherClient classTeacherClient;

    private ISupportLevelService supportLevelService;

    @Override
    public IPage<SocialApplyDetailVO> selectSocialApplyDetailPage(IPage<SocialApplyDetailVO> page, SocialApplyDetailVO socialApplyDetail) {
        if (StrUtil.isNotBlank(socialApplyDetail.getQueryKey())) {
            socialApplyDetail.setQueryKey("%" + socialApplyDetail.getQueryKey() + "%");
        }
        List<SocialApplyDetailVO> resList = baseMapper.selectSocialApplyDetailPage(page, socialApplyDetail);
        return page.setRecords(resList);
    }

    /**
     * 新增或修改申请
     * @param detail 传入数据
     * @return {@link R}
     */
    @Override
    public R saveOrUpdateApply(SocialApplyDetail detail) {

        //校验等级是否合理
        SupportLevel level = supportLevelService.getOne(Wrappers.<SupportLevel>lambdaQuery()
                .eq(SupportLevel::getId,detail.getSupportGradeId())
                .eq(SupportLevel::getItemId,detail.getItemId()));
        // The lookup matches both id and item id, so a null here also catches a grade id that
        // belongs to a different item.
        if (level == null) {
            return R.fail("指定等级有误，请确认");
        }

        // The amount always comes from the level, replacing whatever amount the caller sent.
        detail.setSupportAmount(level.getLevelAmount());
        // Passing the detail's own id lets an update skip itself in the duplicate count.
        boolean isRepeat = repeatCheck(detail.getStudentId(), detail.getItemId(), detail.getSchoolYear(), detail.getId());
        if (isRepeat) {
            return R.fail("该学生指定资助项目已存在，不可重复添加");
        }
        return R.status(saveOrUpdate(detail));
    }

    /**
     * 重复校验
     * 校验当前学生是否已选择该资助项目
     * @param studentId 学生id
     * @param itemId 项目id
     * @param schoolYear 学年
     * @return {@link Boolean}
     */
    @Override
    public boolean repeatCheck(Long studentId, Long itemId, String schoolYear, Long detailId) {
         // The id exclusion applies only when detailId is non-null: with an existing row id 10 for
         // student 5, item 3 and a given year, updating row 10 counts 0, but a new insert counts 1
         // and is rejected.
         long res = this.count(Wrappers.<SocialApplyDetail>lambdaQuery()
                .eq(SocialApplyDetail::getStudentId, studentId)
                .eq(SocialApplyDetail::getItemId, itemId)
                 .eq(SocialApplyDetail::getSchoolYear, schoolYear)
                .ne(detailId != null, SocialApplyDetail::getId, detailId));
         return res > 0;
    }

    @Override
    public List<SocialApplyDetailVO> getSocialAppliesByStudentId(Long studentId, boolean isWithCnt) {
        List<SocialApplyDetailVO> resList = baseMapper.getSocialAppliesByStudentId(studentId);

        // Without counts, support range and school year keep their raw codes.
        if (!isWithCnt) {
            return resList;
        }
        // Each application costs two extra queries, and the school-year code is kept in a local
        // before the field is overwritten with its display name, because both counts filter by the
        // code.
        resList.stream().forEach(apply -> {
            // 转换支持范围名称
            String range = BaseCache.getDictSysAndBiz("support_range", apply.getSupportRange());
            apply.setSupportRange(range);
            // 转换学年
            String schoolYearCode = apply.getSchoolYear();
            apply.setSchoolYear(BaseCache.getSchoolYearStrByCode(schoolYearCode));
            // 人数统计
            long cntAll = this.count(Wrappers.<SocialApplyDetail>lambdaQuery()
                    .eq(SocialApplyDetail::getItemId, apply.getItemId())
                    .eq(SocialApplyDetail::getSchoolYear, schoolYearCode));
            // This counts all applications for the item and year across every student, not just
            // this student's department.
            apply.setCntAll(cntAll);
            // 获取同部门人数
            int cntDept = baseMapper.getDeptCnt(apply.getItemId(), schoolYearCode, apply.getStudentId());
            apply.setCntDept(cntDept);
        });

        return resList;
    }

    @Override
    public List classStatisticsByTutor(SocialApplyDetailVO vo, Long teacherId) {
        // 返回结果
        List<Map> resList = new ArrayList<>();
        // 获取老师负责的班级
        R<List<com.drarara.basedata.entity.Class>> resClass = classTeacherClient.selectClassListByTeacherId(teacherId.toString());
        // A failed class lookup or an empty class list yields an empty result instead of querying
        // statistics.
        if(!resClass.isSuccess()) {
            return resList;
        }
        List<com.drarara.basedata.entity.Class> classList =  resClass.getData();
        if (classList == null ||CollUtil.isEmpty(classList)) {
            return resList;
        }
        List<Long> classIds = classList.stream().map(cls -> cls.getId()).collect(Collectors.toList());
        // 传入班级，查询班级项目人数
        List<Map> statList = baseMapper.getClassSupport(vo, classIds);
        // Each statistics row must carry CLASS_ID and ITEM_ID keys, since their string forms drive
        // one level query per row.
        statList.stream().forEach(item -> {
            // 班级等级相关
            List<Map> levelList = baseMapper.getSupportLevelByClass(item.get("CLASS_ID").toString(),
                    item.get("ITEM_ID").toString());
            // 合并Map
            mergeMap(item, levelList);
        });
        return statList;
    }

    /**
     * 把不同等级转换为字段:值
     */
    private void mergeMap(Map map, List<Map> list) {
        // Each level row becomes a key of its grade id mapped to its count as a string; a level
        // with SUPPORT_GRADE_ID 7 and SUPPORT_COUNT 3 adds "7" -> "3" to the class row.
        list.stream().forEach(item -> {
            map.put(item.get("SUPPORT_GRADE_ID").toString(), item.get("SUPPORT_COUNT").toString());
        });
    }

    /**
     * 获取导入帮助信息
     *
     * @return
     */
    @Override
    public List<SocialSupportTemplate> getExcelImportHelp() {
        List<SupportItemGradeVO> itemList = socialItemService.getAllItemAndGrade();
        // 获取学年信息
        String tenantId = SecureUtil.getTenantId();
        Map<String, String> schoolYearMap = BaseCache.getSchoolYearMap(tenantId);
        List<String> yearList =  schoolYearMap.values().stream().collect(Collectors.toList());

        // Sorting the two sizes gives the larger as the row count; with 5 item-grade combinations
        // and 3 years, 5 rows are built and rows 3 and 4 carry no year.
        int[] arrayTemp = new int[] {itemList.size(), yearList.size()};
        Arrays.sort(arrayTemp);
        int max = arrayTemp[arrayTemp.length - 1];

        List<SocialSupportTemplate> list = new ArrayList<>(max);
        for (int i = 0; i < max; i++) {
            SocialSupportTemplate template = new SocialSupportTemplate();
            if (i < itemList.size()) {
                template.setItemName(itemList.get(i).getSupportName());
                template.setGradeName(itemList.get(i).getLevelName());
                template.setSupportAmount(itemList.get(i).getLevelAmount());
            }
            if (i < yearList.size()) {
                template.setSchoolYearName(yearList.get(i).toString());
            }
            list.add(template);
        }
        return list;
    }

    /**
     * 导入数据
     *
     * @param successList
     * @param user
     * @return
     */
    @Override
    public boolean importExcel(List<SocialSupportTemplate> successList, BladeUser user) {
        // Properties with matching names are copied; the grade id and the amount are set by hand
        // because the template field name differs and the amount must become a BigDecimal.
        List<SocialApplyDetail> resList = successList.stream().map(template -> {
            SocialApplyDetail entity = BeanUtil.copy(template, SocialApplyDetail.class);
            // Every imported row receives the same fixed status code, and this path runs neither
            // the level check nor the duplicate check of saveOrUpdateApply.
            entity.setApprovalStatus("12");
            entity.setSupportGradeId(template.getGradeId());
            entity.setSupportAmount(new BigDecimal(template.getSupportAmount()));
            entity.setCreateUser(user.getUserId());
            log.info(StrUtil.format("社会资助导入 - entity is {}", entity.toString()));
            return entity;
        }).collect(Collectors.toList());

        return this.saveBatch(resList);
    }

    /**
     * 检查获奖等级是否被使用
     * @param levelId
     * @return
     */
    @Override
    public boolean checkLevelUsed(Long levelId) {
        // True as soon as any application references the level.
        long cnt = this.count(Wrappers.<SocialApplyDetail>lambdaQuery()
                .eq(SocialApplyDetail::getSupportGradeId, levelId));
        return cnt > 0 ;
    }

    /**
     * 检查项目是否被使用
     * @param itemId
     * @return
     */
    @Override
    public boolean checkItemUsed(Long itemId) {
        // True as soon as any application references the item.
        long cnt = this.count(Wrappers.<SocialApplyDetail>lambdaQuery()
                .eq(SocialApplyDetail::getItemId, itemId));
        return cnt > 0 ;
    }

}
